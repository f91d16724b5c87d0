/*
 * ActionCallback that, when fired, tells the NearbyPeopleActivity to leave its refreshing state
 * through stopRefreshing.
 */
package com.selrelio.ui.maintabs;

import com.selrelio.base.ActionCallback;

final class NearbyRefreshListener implements ActionCallback {
	final NearbyPeopleActivity activity;

	NearbyRefreshListener(NearbyPeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		activity.stopRefreshing();
	}
}
