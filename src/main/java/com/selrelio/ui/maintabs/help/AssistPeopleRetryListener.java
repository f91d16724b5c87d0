/*
 * Handles the retry tap on the assist people list by showing the loading state and then calling
 * loadPeopleList(false) on the activity.
 */
package com.selrelio.ui.maintabs.help;

import android.view.View;

final class AssistPeopleRetryListener implements View.OnClickListener {
	final AssistPeopleListActivity activity;

	AssistPeopleRetryListener(final AssistPeopleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.loadingView.showLoading();
		activity.loadPeopleList(false);
	}
}
