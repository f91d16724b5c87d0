/*
 * Retry button handler for the blacklist loading view. It calls loadBlacklist again, which sends a
 * request only while the user list is still null or empty.
 */
package com.selrelio.ui.activitys.my.set;

import android.view.View;

final class RetryLoadClickListener implements android.view.View.OnClickListener {
	final SetPrivacyBlackListActivity activity;

	RetryLoadClickListener(SetPrivacyBlackListActivity blackListActivity) {
		activity = blackListActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.loadBlacklist();
	}
}
