/*
 * Toggles the VIP list's filter popup. When filterOpen is false a tap shows it at the top of
 * layout_root; otherwise it dismisses it. Either way filterOpen is flipped to match.
 */
package com.selrelio.ui.maintabs;

import android.view.View;

import com.selrelio.solmevex.R;

final class VipFilterClickListener implements View.OnClickListener {
	final VipUserListActivity activity;

	VipFilterClickListener(VipUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.filterOpen) {
			activity.filterPopup.showAtTop(activity.findViewById(R.id.layout_root));
			activity.filterOpen = true;
		} else {
			activity.filterPopup.dismiss();
			activity.filterOpen = false;
		}
	}
}
