/*
 * When the popup closes, however it was closed, clears the activity's isLoading flag.
 */
package com.selrelio.ui.maintabs;

import android.widget.PopupWindow;

final class NearbyDismissListener implements PopupWindow.OnDismissListener {

	final NearbyPeopleActivity activity;

	NearbyDismissListener(NearbyPeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.isLoading = false;
	}

}
