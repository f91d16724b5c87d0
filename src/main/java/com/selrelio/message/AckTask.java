/*
 * Marks the given message ids as state 2 in the MessageTable for userId, off the main thread.
 * MessageManager.ackMessages starts it once the server confirms those ids.
 */
package com.selrelio.message;

import android.os.AsyncTask;

import com.selrelio.cache.MessageTable;

import java.util.List;

final class AckTask extends AsyncTask<Void, Void, Void> {

    private final String userId;
    private final List msgIds;
    final MessageManager manager;

    AckTask(MessageManager manager, String userId, List msgIds) {
        this.manager = manager;
        this.userId = userId;
        this.msgIds = msgIds;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        new MessageTable(userId).updateStates(msgIds, 2);
        return null;
    }
}
