/*
 * Handles a click on a feed row's comment area: it stores the Integer position tag in
 * selectedPosition, then calls the adapter's onComment.
 */
package com.selrelio.adapter;

import android.view.View;

final class HelpCommentLayoutClickListener implements View.OnClickListener {

	final HelpFeedAdapter adapter;
	HelpCommentLayoutClickListener(HelpFeedAdapter helpFeedAdapter) {
		this.adapter = helpFeedAdapter;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedPosition = (Integer) v.getTag();
		this.adapter.onComment(v);
	}
	
}
