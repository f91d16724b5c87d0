/*
 * Passes clicks on a row's avatar cover, as the clicked view, to onLookUser on the adapter's
 * activity.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.view.View;

final class LookUserClickListener implements android.view.View.OnClickListener{

	final ApplyListAdapter adapter;
	LookUserClickListener(ApplyListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.activity.onLookUser(v);
	}
	
}
