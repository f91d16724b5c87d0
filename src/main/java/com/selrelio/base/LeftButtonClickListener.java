package com.selrelio.base;

import android.view.View;

/**
 * Forwards a click on its view to BaseActivity.onClickLeft, passing along the clicked view.
 */
final class LeftButtonClickListener implements View.OnClickListener {

	final BaseActivity activity;

	LeftButtonClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onClickLeft(v);
	}
}
