/*
 * Main-thread handler that acts only on message 2001. It clears and hides the reply hint and
 * resets the bottom of its BaseHelpCommentActivity: with fixedInput set the input row stays
 * visible, otherwise the button row replaces it.
 */
package com.selrelio.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CommentMessageHandler extends Handler {

	final BaseHelpCommentActivity activity;

	CommentMessageHandler(BaseHelpCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2001:
			activity.replyHint.setText(null);
			activity.replyHint.setVisibility(View.GONE);
			if (!activity.fixedInput) {
				activity.inputLayout.setVisibility(View.GONE);
				activity.buttonLayout.setVisibility(View.VISIBLE);
			} else {
				activity.inputLayout.setVisibility(View.VISIBLE);
				activity.buttonLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

}
