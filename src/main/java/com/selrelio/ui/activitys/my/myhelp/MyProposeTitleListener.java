/*
 * Switches MyProposeActivity's fragments when a title radio button is checked: title1 calls
 * switchFragment(seekFragment, supportFragment) and sets currentTab to 0, title2 reverses the pair
 * and sets 1, which is the opposite argument order from the join screen's listener.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.widget.RadioGroup;

import com.selrelio.solmevex.R;

final class MyProposeTitleListener implements RadioGroup.OnCheckedChangeListener{
	
	final MyProposeActivity activity;
	
	MyProposeTitleListener(MyProposeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.id_radio_title1:
			activity.switchFragment(activity.seekFragment, activity.supportFragment);
			activity.currentTab = 0;
			break;
		case R.id.id_radio_title2:
			activity.switchFragment(activity.supportFragment, activity.seekFragment);
			activity.currentTab = 1;
			break;
		default:
			break;
		}
	}
}
