package com.selrelio.message;

import com.selrelio.cache.MessageTable;
import com.selrelio.entity.MessageInfo;

/**
 * Default handler that only stores the message and its history entry through BaseReceiveHandler.
 * The registry falls back to it.
 */
public final class SystemMessageHandler extends BaseReceiveHandler {
    public SystemMessageHandler() {
    }

    @Override
    public final void handle(MessageInfo messageInfo, MessageTable table) {
        super.handle(messageInfo, table);
    }
}
