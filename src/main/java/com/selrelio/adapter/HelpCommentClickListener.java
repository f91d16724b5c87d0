/*
 * Handles a click on a feed row's root layout: it copies the Integer position tag into
 * selectedPosition, then opens the comment screen through onComment.
 */
package com.selrelio.adapter;

import android.view.View;

final class HelpCommentClickListener implements View.OnClickListener {

	final HelpFeedAdapter adapter;
	
	HelpCommentClickListener(HelpFeedAdapter helpFeedAdapter) {
		this.adapter = helpFeedAdapter;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedPosition = (Integer) v.getTag();
		this.adapter.onComment(v);
	}
}
