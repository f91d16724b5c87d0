/*
 * Reads messages from a MessageTable built from the extras string on a background thread. It hands
 * them to ViewPagerImageActivity's pager adapter and then shows the page whose message id matches
 * msgId. The activity starts this task from onCreate with the intent's extras and msgid values.
 */
package com.selrelio.ui.activitys.chat;

import android.os.AsyncTask;

import com.selrelio.cache.MessageTable;
import com.selrelio.entity.MessageInfo;

import java.util.List;

final class MessageLoadTask extends AsyncTask<Object, Object, List<MessageInfo>> {
    final ViewPagerImageActivity activity;
    private String extras;
    private String msgId;

    public MessageLoadTask(ViewPagerImageActivity activity, String extras, String msgId) {
        this.activity = activity;
        this.extras = extras;
        this.msgId = msgId;
    }

    @Override
    protected final List<MessageInfo> doInBackground(Object[] params) {
        // Runs off the main thread so the table read does not block the UI.
        return new MessageTable(this.extras).getMessagesByType();
    }

    @Override
    protected final void onPostExecute(List<MessageInfo> list) {
        super.onPostExecute(list);
        // Open the pager on the requested message, or the first one if it is not found
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (this.msgId.equals(list.get(i).getMsg_id())) {
                position = i;
                break;
            }
        }
        this.activity.imageAdapter.setMessages(list);
        // Passing false jumps to the page without a scroll animation.
        this.activity.pager.setCurrentItem(position, false);
    }
}
