/*
 * Implemented by the handlers the registry returns for a message's msgtype; each stores one new
 * message in the given table.
 */
package com.selrelio.message;

import com.selrelio.cache.MessageTable;
import com.selrelio.entity.MessageInfo;

/**
 * 消息处理接口
 */
public interface MessageHandler {

    void handle(MessageInfo message, MessageTable table);
}
