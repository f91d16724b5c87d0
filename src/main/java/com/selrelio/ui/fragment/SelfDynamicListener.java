/*
 * Each instance is bound at construction to one conversation and the popup that was opened for it.
 * A click closes that popup, then deletes the conversation from the history store on
 * TaskExecutor's thread.
 */
package com.selrelio.ui.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.selrelio.entity.HistoryMessage;
import com.selrelio.task.TaskExecutor;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

/**
 * Delete entry of the conversation long-press menu: closes the menu and removes the conversation
 * from the history list. The history loader then reloads the list.
 */
final class SelfDynamicListener implements View.OnClickListener {
	final MessageFragment fragment;
	private final HistoryMessage message;
	private final PopupWindow popupWindow;

	SelfDynamicListener(MessageFragment fragment, HistoryMessage message, PopupWindow popupWindow) {
		this.fragment = fragment;
		this.message = message;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		// The popup is dismissed before the delete is queued, so it closes at once however long
		// the delete takes.
		popupWindow.dismiss();
		// the database refuses the UI thread
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Name and type together select the conversation to delete. No result comes back
				// to the UI from here.
				MessageSender.getInstance().getHistoryStore().deleteMessage(message.getName(), message.getType());
			}
		});
	}
}
