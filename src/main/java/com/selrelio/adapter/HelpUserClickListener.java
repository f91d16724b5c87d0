/*
 * Handles a click on a feed row's avatar cover: it stores the Integer position tag in
 * selectedPosition, then opens that user's profile through onLookUser.
 */
package com.selrelio.adapter;

import android.view.View;

final class HelpUserClickListener implements View.OnClickListener {

	final HelpFeedAdapter adapter;
	
	HelpUserClickListener(HelpFeedAdapter helpFeedAdapter) {

		this.adapter = helpFeedAdapter;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedPosition = (Integer) v.getTag();
		this.adapter.onLookUser(v);
	}
	
}
