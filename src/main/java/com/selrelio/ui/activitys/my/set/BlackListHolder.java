/*
 * Caches one blacklist row's avatar, nick and signature views, so BlackListAdapter can refill a
 * reused row without looking them up again.
 */
package com.selrelio.ui.activitys.my.set;

import android.widget.TextView;

import com.selrelio.ui.view.CircleImageView;

final class BlackListHolder {
	final SetPrivacyBlackListActivity activity;
	CircleImageView avatar;
	TextView nick;
	TextView signature;
	BlackListHolder(SetPrivacyBlackListActivity setPrivacyBlackListActivity) {
		activity = setPrivacyBlackListActivity;
	}
}
