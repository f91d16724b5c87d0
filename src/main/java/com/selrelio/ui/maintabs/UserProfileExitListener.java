/*
 * Dialog button handler that dismisses the dialog and finishes UserProfileActivity. It reaches the
 * activity through the context field cast to Activity, so that context must be an Activity.
 */
package com.selrelio.ui.maintabs;

import android.app.Activity;
import android.content.DialogInterface;

final class UserProfileExitListener implements DialogInterface.OnClickListener {
	final UserProfileActivity activity;

	UserProfileExitListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((Activity) activity.context).finish();
	}
}
