/*
 * Retry button handler that asks VipUserListActivity to request its users again through loadUsers.
 */
package com.selrelio.ui.maintabs;

import android.view.View;

final class VipRefreshClickListener implements View.OnClickListener {
	final VipUserListActivity activity;

	VipRefreshClickListener(VipUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadUsers();
	}
}
