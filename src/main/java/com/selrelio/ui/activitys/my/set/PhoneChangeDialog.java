/*
 * Confirmation dialog whose confirm action calls SetAMPhoneChangeActivity.confirmPhoneChange for
 * the activity it was built with.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.Context;

import com.selrelio.ui.view.ConfirmDialog;

final class PhoneChangeDialog extends ConfirmDialog {
	final SetAMPhoneChangeActivity activity;
	
	PhoneChangeDialog(SetAMPhoneChangeActivity setAMPhoneChangeActivity, Context context) {
		super(context);
		activity = setAMPhoneChangeActivity;
	}

	@Override
	public void onConfirm() {
		SetAMPhoneChangeActivity.confirmPhoneChange(activity);
	}
}
