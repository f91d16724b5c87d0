/*
 * Retry action for the loading view: shows the loading state again and requests the current page,
 * not a refresh.
 */
package com.selrelio.ui.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final HelpListFragment fragment;

	RetryClickListener(HelpListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.loadingView.showLoading();
		this.fragment.loadList(false);
	}
}
