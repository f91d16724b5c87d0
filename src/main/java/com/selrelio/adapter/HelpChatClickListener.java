/*
 * Handles a click on a feed row's chat area: it copies the Integer position tag into the adapter's
 * selectedPosition, then calls onChat.
 */
package com.selrelio.adapter;

import android.view.View;

final class HelpChatClickListener implements View.OnClickListener {

	final HelpFeedAdapter adapter;
	
	HelpChatClickListener(HelpFeedAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		this.adapter.selectedPosition = (Integer) v.getTag();
		this.adapter.onChat(v);
	}
	
	
}
