package com.selrelio.dialog;

import android.app.Activity;

import com.selrelio.entity.Result;

import org.json.JSONException;
import org.json.JSONObject;

final class TiebaPostCallback extends com.a.a.c.a.d<String> {
	final TiebaPostDialog dialog;

	TiebaPostCallback(TiebaPostDialog dialog) {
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
	}

	@Override
	public final void b() {
		super.b();
	}

	@Override
	public final void onSuccess(com.a.a.c.h<String> response) {
		Result result = new Result();
		try {
			result.parseJson(new JSONObject(response.a));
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
