package com.selrelio.dialog;

import android.app.Activity;
import android.content.Intent;

import com.selrelio.entity.Result;
import com.selrelio.ui.maintabs.FirstActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class HelpUpdateCallback extends com.a.a.c.a.d<String> {
	 final HelpPublishDialog dialog;

	HelpUpdateCallback(HelpPublishDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void a(com.a.a.b.b_2 errorResponse, String msg) {
		if (dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	public final void a(long count, long current, boolean isUploading) {
	}

	@Override
	public final void b() {
		super.b();
	}

	@Override
	public final void onSuccess(com.a.a.c.h<String> response) {
		Result re = new Result();
		if (dialog.isShowing())
			dialog.dismiss();
		try {
			JSONObject json = new JSONObject(response.a);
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
