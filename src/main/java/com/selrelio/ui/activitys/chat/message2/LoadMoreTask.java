/*
 * Background task that enlarges the page size by calling increasePageSize on the object returned
 * by getPager of the shared MessageSender instance, not of its own sender field.
 */
package com.selrelio.ui.activitys.chat.message2;

import android.os.AsyncTask;

final class LoadMoreTask extends AsyncTask {
    final MessageSender sender;

    LoadMoreTask(MessageSender sender) {
        this.sender = sender;
    }

    protected final Object doInBackground(Object[] params) {
    	MessageSender.getInstance().getPager().increasePageSize();
        return null;
    }
}
