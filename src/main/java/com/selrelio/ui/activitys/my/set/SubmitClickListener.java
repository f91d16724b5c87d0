/*
 * Forwards any click to SetAMPhoneChangeActivity.submit; the clicked view is not read.
 */
package com.selrelio.ui.activitys.my.set;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	final SetAMPhoneChangeActivity activity;
	
	SubmitClickListener(SetAMPhoneChangeActivity setAMPhoneChangeActivity) {
		activity = setAMPhoneChangeActivity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
