/*
 * ActionCallback that starts the VIP list's pull-to-refresh, and does nothing while listView is
 * still null.
 */
package com.selrelio.ui.maintabs;

import com.selrelio.base.ActionCallback;

final class VipRefreshListener implements ActionCallback {
	final VipUserListActivity activity;

	VipRefreshListener(VipUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		if (activity.listView != null) {
			activity.listView.startRefresh();
		}
	}
}
