/*
 * Writes a message's current fields back to storage on a background thread, choosing the table by
 * the user id parsed from the message's dst_user_id JSON text.
 */
package com.selrelio.ui.activitys.chat.message2;

import android.os.AsyncTask;

import com.selrelio.cache.MessageTable;
import com.selrelio.entity.MessageInfo;
import com.selrelio.message.MessageManager;

final class SaveMessageTask extends AsyncTask {
    final MessageSender sender;
    private final MessageInfo message;

    SaveMessageTask(MessageSender sender, MessageInfo message) {
        this.sender = sender;
        this.message = message;
    }

    protected final Object doInBackground(Object[] params) {
    	Object lock = MessageTable.lock;
    	String userId = MessageManager.getInstance().parseUserId(message.getDst_user_id().toString());
        new MessageTable(userId).updateMessage(this.message);
        return null;
    }
}
