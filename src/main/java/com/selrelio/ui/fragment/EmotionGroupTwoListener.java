/*
 * Works on the BaseChatFragment it was built with. On message 1 it stores the root layout's
 * visible frame height in lastWindowHeight and moves mListView to the end. Any other message is
 * ignored.
 */
package com.selrelio.ui.fragment;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

/**
 * Handler of the chat screen. Message 1 comes when the visible window height changed (keyboard
 * shown or hidden) or a bottom panel was toggled: it keeps the newest message in view.
 */
final class EmotionGroupTwoListener extends Handler {
	final BaseChatFragment fragment;

	EmotionGroupTwoListener(BaseChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Before the views and adapter exist, the message does nothing.
			if (fragment.rootLayout == null || fragment.messageAdapter == null) {
				return;
			}
			// The new height becomes the reference, so one change posts one message.
			Rect rect = new Rect();
			fragment.rootLayout.getWindowVisibleDisplayFrame(rect);
			fragment.lastWindowHeight = rect.height();
			// Selecting position getCount(), one past the last index, moves the list to its end.
			fragment.mListView.setSelection(fragment.messageAdapter.getCount());
			break;
		default:
			break;
		}
	}
}
