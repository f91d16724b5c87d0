/*
 * Handles chat messages by marking them state 8, storing them through saveReceivedMessage, and
 * then having MessageSender download the attached file into the same table.
 */
package com.selrelio.message;

import com.selrelio.cache.MessageTable;
import com.selrelio.entity.MessageInfo;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

public final class ChatMessageHandler extends BaseReceiveHandler {
    public ChatMessageHandler() {
    }

    @Override
    public final void handle(MessageInfo messageInfo, MessageTable table) {
        // The state is set before saving, so the stored row and the history entry already carry
        // state 8.
        messageInfo.setState(8);
        saveReceivedMessage(messageInfo, table);
        MessageSender.getInstance();
        MessageSender.downloadMessageFile(messageInfo, table);
    }
}
