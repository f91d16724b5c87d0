/*
 * Handles the HTTP reply for ApplyHelpDialog.submit. On success the body is parsed into a Result.
 * Code 0 shows a toast, sets the help's applyState to 2 and returns the help as the Activity
 * result, with helpType as the result code; any other code shows the server's desc. Every success
 * path, including a JSON parse error, then dismisses the dialog and finishes the Activity. A
 * transport failure only dismisses the dialog and shows the network-error toast, and the Activity
 * stays open.
 */
package com.selrelio.dialog;

import android.app.Activity;
import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Result;

import org.json.JSONException;
import org.json.JSONObject;

final class ApplySubmitCallback extends RequestCallBack<String> {
	 final ApplyHelpDialog dialog;

	ApplySubmitCallback(ApplyHelpDialog dialog) {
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
		dialog.showNetError();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		Result re = new Result();
		try {
			JSONObject json = new JSONObject(response.result);
			re.parseJson(json);
			if (re.resultCode == 0) {
				dialog.showToast("申请已提交成功等待对方审核");
				Intent intent = new Intent();
				if (dialog.help != null) {
					dialog.help.applyState = 2;
					intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", dialog.help);
					((Activity) dialog.context).setResult(dialog.help.helpType, intent);
				}
			} else {
				dialog.showToast(re.desc);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (dialog.isShowing())
			dialog.dismiss();
		((Activity) dialog.context).finish();
	}
}
