/*
 * Forwards any click to SetAMPhoneChangeActivity.sendCode, whichever view was clicked.
 */
package com.selrelio.ui.activitys.my.set;

import android.view.View;

final class SendCodeClickListener implements View.OnClickListener {
	final SetAMPhoneChangeActivity activity;
	
	SendCodeClickListener(SetAMPhoneChangeActivity setAMPhoneChangeActivity) {
		activity = setAMPhoneChangeActivity;
	}

	@Override
	public void onClick(View v) {
		activity.sendCode();
	}
}
