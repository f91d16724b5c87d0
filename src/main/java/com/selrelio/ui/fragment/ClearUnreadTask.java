/*
 * Runs clearUnreadCount on the history store for the conversation given by name and type, on the
 * AsyncTask background thread. Nothing is returned and nothing runs afterward.
 */
package com.selrelio.ui.fragment;

import android.os.AsyncTask;

import com.selrelio.ui.activitys.chat.message2.MessageSender;

/**
 * Sets the unread count of one conversation to 0 off the UI thread.
 */
final class ClearUnreadTask extends AsyncTask<Void, Void, Void> {
	final MessageFragment fragment;
	private final String name;
	private final int type;

	ClearUnreadTask(MessageFragment fragment, String name, int type) {
		this.fragment = fragment;
		this.name = name;
		this.type = type;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		MessageSender.getInstance().getHistoryStore().clearUnreadCount(name, type);
		return null;
	}
}
