/*
 * Saves a chat's history record in the background. A non-empty unsent draft is stored with the
 * current time; otherwise the record's time is taken from the newest stored message of the chat
 * named by the fragment.
 */
package com.selrelio.ui.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.selrelio.cache.MessageTable;
import com.selrelio.entity.HistoryMessage;
import com.selrelio.entity.MessageInfo;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

final class SaveHistoryTask extends AsyncTask<Object, Object, Object> {
    final BaseChatFragment fragment;

    private final HistoryMessage history;

    private final String unsentMsg;

    SaveHistoryTask(BaseChatFragment baseChatFragment, String unsentMsg, HistoryMessage historyMessage) {
        this.fragment = baseChatFragment;
        this.unsentMsg = unsentMsg;
        this.history = historyMessage;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        if (TextUtils.isEmpty(unsentMsg)) {
            MessageInfo messageInfo = new MessageTable(fragment.name).getLatestMessage();
            // With no stored messages, the record keeps whatever time it already had.
            if (messageInfo != null) {
                history.setLastMsgTime(messageInfo.getTime());
            }
        } else {
            history.setUnSendMsg(unsentMsg);
            history.setLastMsgTime(System.currentTimeMillis());
        }
        // Runs in both cases, so the record is written even when there is neither a draft nor a
        // message.
        MessageSender.getInstance().getHistoryStore().saveHistory(history);
        return null;
    }
}
