/*
 * doInBackground hands the stored message to the static MessageSender.resendFailedMessage and
 * returns null; onPostExecute is not overridden, so the task reports nothing back when it
 * finishes.
 */
package com.selrelio.ui.activitys.chat.message2;

import android.os.AsyncTask;

import com.selrelio.entity.MessageInfo;

/**
 * Sends a failed message of mine again, off the UI thread: a file whose upload failed (state 4)
 * is uploaded again, any other (state -1 or 6) is posted again.
 */
final class PostMessageTask extends AsyncTask {
    final MessageSender sender;
    private final MessageInfo message;

    PostMessageTask(MessageSender sender, MessageInfo message) {
        this.sender = sender;
        this.message = message;
    }

    protected final Object doInBackground(Object[] params) {
        MessageSender.resendFailedMessage(message);
        return null;
    }
}
