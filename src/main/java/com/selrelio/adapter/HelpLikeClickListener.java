/*
 * Handles a click on a feed row's like area: it stores the Integer position tag in likePosition,
 * then starts the like exchange through onLike.
 */
package com.selrelio.adapter;

import android.view.View;

final class HelpLikeClickListener implements View.OnClickListener {

	final HelpFeedAdapter adapter;
	
	HelpLikeClickListener(HelpFeedAdapter helpFeedAdapter) {
		this.adapter = helpFeedAdapter;
	}

	@Override
	public void onClick(View v) {
		adapter.likePosition = (Integer) v.getTag();
		this.adapter.onLike(v);
	}
	
}
