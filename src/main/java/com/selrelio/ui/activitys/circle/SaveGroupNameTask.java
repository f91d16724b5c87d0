/*
 * Runs after the server accepts a rename. doInBackground stores the current text of nameEdit as
 * the name for groupId in the MessageSender download queue. onPostExecute then finishes
 * GroupNameActivity on the main thread.
 */
package com.selrelio.ui.activitys.circle;

import android.os.AsyncTask;

import com.selrelio.ui.activitys.chat.message2.MessageSender;

final class SaveGroupNameTask extends AsyncTask {
    final GroupNameActivity activity;

    SaveGroupNameTask(GroupNameActivity groupNameActivity) {
        activity = groupNameActivity;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        MessageSender.getInstance().getDownloadQueue()
                .updateGroupName(activity.groupId, activity.nameEdit.getText().toString());
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        activity.finish();
    }
}
