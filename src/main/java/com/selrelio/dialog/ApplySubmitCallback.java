package com.selrelio.dialog;

import android.app.Activity;
import android.content.Intent;

import com.selrelio.entity.Result;

import org.json.JSONException;
import org.json.JSONObject;

final class ApplySubmitCallback extends com.a.a.c.a.d<String> {
	 final ApplyHelpDialog dialog;

	ApplySubmitCallback(ApplyHelpDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void a(long count, long current, boolean isUploading) {
	}

	@Override
	public final void a(com.a.a.b.b_2 error, String msg) {
		if (dialog.isShowing())
			dialog.dismiss();
		dialog.showNetError();
	}

	@Override
	public final void b() {
		super.b();
	}

	@Override
	public final void onSuccess(com.a.a.c.h<String> response) {
		Result re = new Result();
		try {
			JSONObject json = new JSONObject(response.a);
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
