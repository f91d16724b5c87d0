/*
 * Background task, created and started by RemarkUpdateCallback, that stores a friend's new remark
 * name locally through MessageSender's upload queue.
 */
package com.selrelio.ui.maintabs;

import android.os.AsyncTask;

import com.selrelio.ui.activitys.chat.message2.MessageSender;

final class RemarkSaveTask extends AsyncTask<Void, Void, Void> {
    final RemarkUpdateCallback parent;
    private final String friendId;
    private final String nickname;

    RemarkSaveTask(RemarkUpdateCallback parent, String friendId, String nickname) {
        this.parent = parent;
        this.friendId = friendId;
        this.nickname = nickname;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        // Runs off the UI thread and returns nothing, so no onPostExecute work follows the update.
        MessageSender.getInstance().getUploadQueue().updateFriendNick(friendId, nickname);
        return null;
    }
}
