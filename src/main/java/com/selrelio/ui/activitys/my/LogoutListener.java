/*
 * Button handler for the not-logged-in dialog that MyMainActivity.onCreate shows. It closes the
 * dialog, marks the session as not logged in, opens LoginActivity with the exitToLogin extra and
 * finishes the activity so Back can't return to it.
 */
package com.selrelio.ui.activitys.my;

import android.content.DialogInterface;
import android.content.Intent;

import com.selrelio.pref.SessionPrefs;
import com.selrelio.ui.activitys.login.LoginActivity;

final class LogoutListener implements DialogInterface.OnClickListener {
	final MyMainActivity activity;

	LogoutListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SessionPrefs.setLoginSuccess(false);
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("exitToLogin", "11");
		activity.startActivity(intent);
		activity.finish();
	}
}
