package com.selrelio.message;

import com.selrelio.cache.MessageTable;
import com.selrelio.entity.HistoryMessage;
import com.selrelio.entity.MessageInfo;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.ui.activitys.chat.message2.MessageSummary;

/**
 * Stores an incoming message in the conversation table and records it as the latest history entry.
 * Subclasses reuse saveReceivedMessage inside their own handle methods.
 */
public abstract class BaseReceiveHandler implements MessageHandler {
    public BaseReceiveHandler() {
    }

    protected static void saveReceivedMessage(MessageInfo messageInfo, MessageTable table) {
        // Type 11 messages skip the table insert but still update the history entry below.
        if (messageInfo.getType() != 11) {
            table.insertMessage(messageInfo);
        }
        HistoryMessage historyMessage = new HistoryMessage();
        // The history name comes from user_id for type 1 and from dst_user_id for type 2. Any
        // other type leaves the name unset.
        if (1 == messageInfo.getType()) {
            historyMessage.setName(MessageManager.getInstance().parseUserId(messageInfo.getUser_id().toString()));
        } else if (2 == messageInfo.getType()) {
            historyMessage.setName(MessageManager.getInstance().parseUserId(messageInfo.getDst_user_id().toString()));
        }
        historyMessage.setLastMsgContent(MessageSummary.getSummary(messageInfo));
        historyMessage.setLastMsgTime(messageInfo.getTime());
        historyMessage.setMsgProto("receive");
        historyMessage.setType(messageInfo.getType());
        historyMessage.setTitle(messageInfo.getTitle());
        // The second argument is passed as true on every receive.
        MessageSender.getInstance().getHistoryStore().saveMessage(historyMessage, true);
    }

    @Override
    public void handle(MessageInfo messageInfo, MessageTable table) {
        saveReceivedMessage(messageInfo, table);
    }
}
