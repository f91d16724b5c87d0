/*
 * Marks a batch of displayed chat messages as read off the main thread. Ids of messages in state 3
 * are gathered, switched to state 1 in one table update, and the conversation's unread counter for
 * this user and type is then reset through the sender's history store.
 */
package com.selrelio.ui.activitys.chat.message2;

import android.os.AsyncTask;

import com.selrelio.cache.MessageTable;
import com.selrelio.entity.MessageInfo;
import com.selrelio.entity.UiMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MessageListTask extends AsyncTask {
	final MessageSender sender;
	private final List messages;
	private final String userId;
	private final int type;

	MessageListTask(MessageSender sender, List messages, String userId,
			int type) {
		this.sender = sender;
		this.messages = messages;
		this.userId = userId;
		this.type = type;
	}

	protected final Object doInBackground(Object[] objects) {
		List unreadMessages = new ArrayList();
		Iterator iterator = messages.iterator();
		while (iterator.hasNext()) {
			UiMessage uiMessage = (UiMessage) iterator.next();
			MessageInfo message = uiMessage.getMessageinfo();
			if (3 == message.getState()) {
				unreadMessages.add(message.getMsg_id());
			}
		}
		// The database write is skipped when no message was in state 3, but the unread count below
		// is cleared either way.
		if (!unreadMessages.isEmpty()) {
			new MessageTable(userId).updateStates(unreadMessages,
					1);
		}
		sender.getHistoryStore().clearUnreadCount(userId, type);
		return null;
	}
}
