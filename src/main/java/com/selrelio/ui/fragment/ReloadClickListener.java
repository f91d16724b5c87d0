/*
 * Retry action for ApplyListFragment's bad-network view: it shows the loading state and asks for a
 * page, and the request is skipped while another is in flight.
 */
package com.selrelio.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class ReloadClickListener implements OnClickListener{
	final ApplyListFragment fragment;
	
	ReloadClickListener(ApplyListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.loadingView.showLoading();
		fragment.loadData(false);
	}
}
