package com.selrelio.dialog;

import android.app.Activity;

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
		dialog.showToast("发布成功");
		if (dialog.isShowing())
			dialog.dismiss();
		((Activity) dialog.context).finish();
	}
}
