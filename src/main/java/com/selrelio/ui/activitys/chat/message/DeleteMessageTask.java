/*
 * Deletes a chat message off the UI thread, then rewrites the conversation's history entry.
 * params[0] is the conversation user id and params[1] the message id, both as strings; the order
 * matters because the table is opened from the first value and the delete uses the second.
 */
package com.selrelio.ui.activitys.chat.message;

import android.os.AsyncTask;

import com.selrelio.cache.MessageTable;
import com.selrelio.entity.MessageInfo;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.ui.activitys.chat.message2.MessageSummary;

final class DeleteMessageTask extends AsyncTask {

    final MessageLongClickListener listener;
    private final MessageInfo message;

    DeleteMessageTask(MessageLongClickListener messageLongClickListener, MessageInfo message) {
        listener = messageLongClickListener;
        this.message = message;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String[] values;
        values = (String[]) params;
        MessageTable table = new MessageTable(values[0]);
        table.deleteMessage(values[1]);
        MessageInfo message = table.getLatestMessage();
        // Stays empty when the delete leaves the table with no messages, so the history entry is
        // still rewritten, with a blank summary.
        String summary = "";
        if (message != null) {
            summary = MessageSummary.getSummary(message);
        }
        MessageSender.getInstance().getHistoryStore().save(values[0], summary, this.message.getType());
        return null;
    }
}
