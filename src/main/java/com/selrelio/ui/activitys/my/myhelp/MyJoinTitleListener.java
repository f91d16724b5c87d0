/*
 * Switches MyJoinActivity's fragments when a title radio button is checked: title1 calls
 * switchFragment(supportFragment, seekFragment) and sets currentTab to 0, title2 passes the pair
 * reversed and sets 1, and other ids change nothing.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.widget.RadioGroup;

import com.selrelio.solmevex.R;

final class MyJoinTitleListener implements RadioGroup.OnCheckedChangeListener{
	
	final MyJoinActivity activity;
	
	MyJoinTitleListener(MyJoinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.id_radio_title1:
			activity.switchFragment(activity.supportFragment, activity.seekFragment);
			activity.currentTab = 0;
			break;
		case R.id.id_radio_title2:
			activity.switchFragment(activity.seekFragment, activity.supportFragment);
			activity.currentTab = 1;
			break;
		default:
			break;
		}
	}
}
