/*
 * Handles a tap on a message's attachment button: it hides the button, shows the progress bar,
 * then resends a message this user sent or downloads the file of a received one into the sender's
 * message table.
 */
package com.selrelio.ui.activitys.chat.message;

import android.view.View;
import android.widget.ProgressBar;

import com.selrelio.adapter.ChatMessageAdapter;
import com.selrelio.cache.MessageTable;
import com.selrelio.entity.MessageInfo;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

/**
 * 下载附件
 *
 */
public final class MessageDownloadClickListener implements View.OnClickListener {
    private MessageInfo message;
    private ProgressBar progressBar;

    public MessageDownloadClickListener(MessageInfo msg, ProgressBar progressBar) {
        message = msg;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens, not even hiding the button, when either constructor argument was null.
        if (message != null && progressBar != null) {
            v.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            if (ChatMessageAdapter.isSentMessage(message)) {
                MessageSender.getInstance().sendMessageAsync(message);
            } else {
                MessageSender.getInstance().downloadMessageFile(message, new MessageTable(message.getUser_id()));
            }
        }
    }
}
