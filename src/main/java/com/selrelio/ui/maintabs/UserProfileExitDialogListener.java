/*
 * Confirm button of the network-warning dialog shown by UserProfileRequestCallback. It closes the
 * dialog and finishes the profile screen by casting the activity's context to Activity.
 */
package com.selrelio.ui.maintabs;

import android.app.Activity;
import android.content.DialogInterface;

final class UserProfileExitDialogListener implements DialogInterface.OnClickListener {
	final UserProfileRequestCallback callback;

	UserProfileExitDialogListener(UserProfileRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((Activity) callback.activity.context).finish();
	}
}
