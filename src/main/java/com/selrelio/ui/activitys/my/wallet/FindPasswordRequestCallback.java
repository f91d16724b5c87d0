/*
 * Handles the find-password response for AccountFindPasswordActivity. Any success body is parsed
 * into a Result, and its desc is shown as a toast; only result code 60002 also finishes the
 * activity. HTTP failures toast the message passed in, and a body that fails to parse shows a
 * fixed toast instead.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Result;
import com.selrelio.seq.RequestCallback;

import org.json.JSONObject;

final class FindPasswordRequestCallback implements RequestCallback {
	final AccountFindPasswordActivity activity;

	FindPasswordRequestCallback(AccountFindPasswordActivity findPasswordActivity) {
		activity = findPasswordActivity;
	}

	@Override
	public final void requestLoading(long count, long current, boolean update) {
	}

	@Override
	public final void requestResultFailure(HttpException error, String msg) {
		Toast.makeText(activity.activityContext, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void requestResultSuccess(ResponseInfo<String> response) {
		try {
			Result result = new Result();
			JSONObject root = new JSONObject(response.result);
			result.parseJson(root);
			// String.valueOf turns a null desc into the text "null" rather than throwing.
			if (result.resultCode == 60002) {
				Toast.makeText(activity.activityContext, String.valueOf(
						result.desc), Toast.LENGTH_LONG).show();
				activity.finish();
			} else {
				Toast.makeText(activity.activityContext, String.valueOf(
						result.desc), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Catches Exception, not just JSONException, so any exception thrown in the try block
			// also ends here.
			e.printStackTrace();
			Toast.makeText(activity.activityContext, "\u670d\u52a1\u5668\u6709\u95ee\u9898\uff0c\u7a0d\u540e\u518d\u8bd5\u54c8\uff01", 1).show();
		}
	}

	@Override
	public final void requestStart() {
	}
}
