/*
 * Handles the message AttentionActivity sends after installing its fragment, whatever its what
 * value. It shows the contact list when contacts is non-empty and the empty layout otherwise.
 */
package com.selrelio.ui.activitys.attention;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AttentionHandler extends Handler{
	final AttentionActivity activity;
	
	AttentionHandler(AttentionActivity attentionactivity) {
		super();
		activity = attentionactivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// Relies on contacts and contactFragment already being assigned and on the fragment's view
		// existing.
		if (activity.contacts.size() > 0){
			activity.emptyLayout.setVisibility(View.GONE);
			activity.contactFragment.getView().setVisibility(View.VISIBLE);
		} else {
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.contactFragment.getView().setVisibility(View.GONE);
		}

	}
}
