/*
 * Handles the PUT reply for HelpPublishDialog.sendUpdate. The dialog is dismissed before parsing.
 * Result code 0 shows a toast, returns the edited help as the Activity result under code 1002,
 * finishes the Activity and calls FirstActivity.refresh. Other codes only show the server's desc.
 * A transport failure dismisses the dialog silently and does not finish the Activity.
 */
package com.selrelio.dialog;

import android.app.Activity;
import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Result;
import com.selrelio.ui.maintabs.FirstActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class HelpUpdateCallback extends RequestCallBack<String> {
	 final HelpPublishDialog dialog;

	HelpUpdateCallback(HelpPublishDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onFailure(HttpException errorResponse, String msg) {
		if (dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	public final void onLoading(long count, long current, boolean isUploading) {
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> response) {
		Result re = new Result();
		// Because the dialog is dismissed first, a JSON parse error leaves no dialog on screen and
		// shows no message.
		if (dialog.isShowing())
			dialog.dismiss();
		try {
			JSONObject json = new JSONObject(response.result);
			re.parseJson(json);
			if (re.resultCode == 0) {
				dialog.showToast("更新成功！");
				Intent intent = new Intent();
				if (dialog.help != null) {
					intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", dialog.help);
					((Activity) dialog.context).setResult(1002, intent);
				}
				((Activity) dialog.context).finish();
				FirstActivity.refresh();
			} else {
				dialog.showToast(re.desc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
