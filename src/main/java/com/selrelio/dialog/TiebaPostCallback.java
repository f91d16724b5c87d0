/*
 * Handles the POST reply for TiebaPostDialog.sendInfo. On success the dialog is always dismissed.
 * Result code 0 shows a success toast and finishes the Activity, and any other code shows the
 * server's desc. A transport failure only dismisses the dialog.
 */
package com.selrelio.dialog;

import android.app.Activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Result;

import org.json.JSONException;
import org.json.JSONObject;

final class TiebaPostCallback extends RequestCallBack<String> {
	final TiebaPostDialog dialog;

	TiebaPostCallback(TiebaPostDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onLoading(long count, long current, boolean isUploading) {
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		if (dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		Result result = new Result();
		// A parse error is logged and leaves result as newly constructed, and the code check below
		// runs on that object.
		try {
			result.parseJson(new JSONObject(response.result));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (dialog.isShowing())
			dialog.dismiss();
		if (result.resultCode != 0) {
			dialog.showToast(result.desc);
			return;
		}
		dialog.showToast("发布成功");
		((Activity) dialog.context).finish();
	}
}
