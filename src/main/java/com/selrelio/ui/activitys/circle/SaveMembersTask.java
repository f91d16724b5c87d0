/*
 * Stores the group members parsed by GroupMemberCallback through the MessageSender status store on
 * a background thread. Nothing runs after it completes, and its result is always null.
 */
package com.selrelio.ui.activitys.circle;

import android.os.AsyncTask;

import com.selrelio.ui.activitys.chat.message2.MessageSender;

import java.util.List;

final class SaveMembersTask extends AsyncTask {
    private final List members;
    final GroupMemberCallback callback;

    SaveMembersTask(GroupMemberCallback groupMemberCallback, List members) {
        this.callback = groupMemberCallback;
        this.members = members;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        MessageSender.getInstance().getStatusStore().saveMembers(members);
        return null;
    }

}
