/*
 * Opens UserProfileEditActivity for the shown profile and waits for a result. It passes the user,
 * the value 1 and the extra profile info under the three EXTRA_INFO keys.
 */
package com.selrelio.ui.maintabs;

import android.content.Intent;
import android.view.View;

import com.selrelio.ui.maintabs.useredit.UserProfileEditActivity;

final class UserProfileEditClickListener implements View.OnClickListener {
	final UserProfileActivity activity;

	UserProfileEditClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", activity.profileUser);
		intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 1);
		intent.putExtra("com.selrelio.solmevex.EXTRA_INFO3", activity.otherInfo);
		intent.setClass(activity.context, UserProfileEditActivity.class);
		// The edit result comes back to UserProfileActivity under request code 1001.
		activity.startActivityForResult(intent, 1001);
	}
}
