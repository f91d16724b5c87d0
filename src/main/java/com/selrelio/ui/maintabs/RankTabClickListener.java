/*
 * Handles taps on the rank popup's tabs. It always closes the popup, and when a different tab was
 * tapped it swaps in the matching fragment and records the tapped view id.
 */
package com.selrelio.ui.maintabs;

import android.view.View;

import com.selrelio.solmevex.R;

final class RankTabClickListener implements View.OnClickListener {
	final RankActivity activity;

	RankTabClickListener(RankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.headPopup.dismiss();
		// Tapping the already selected tab only closes the popup. An unlisted id still becomes
		// selectedTab, but no fragment is switched.
		if (activity.selectedTab != v.getId()) {
			switch (v.getId()) {
			case R.id.dialog_htv_all:
				activity.switchFragment(activity.fragmentAll);
				break;
			case R.id.dialog_htv_week:
				activity.switchFragment(activity.fragmentMale);
				break;
			case R.id.dialog_htv_month:
				activity.switchFragment(activity.fragmentFemale);
				break;
			case R.id.dialog_htv_year:
				activity.switchFragment(activity.fragmentNearby);
				break;

			default:
				break;
			}
			activity.selectedTab = v.getId();
		}
	}

}
