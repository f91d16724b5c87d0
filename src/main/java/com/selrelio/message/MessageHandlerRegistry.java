package com.selrelio.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps msgtype values to handlers, and falls back to the type 1 handler for unknown values.
 * registerHandlers must run before getHandler, or both lookups find an empty map and return null.
 */
public final class MessageHandlerRegistry {
    private static Map<Integer, MessageHandler> handlers = new HashMap<Integer, MessageHandler>();

    public static MessageHandler getHandler(int messageType) {
        MessageHandler messageHandler = handlers.get(messageType);
        if (messageHandler == null) {
            messageHandler = handlers.get(1);
        }
        return messageHandler;
    }

    public static void registerHandlers() {
        handlers.put(1, new SystemMessageHandler());
        // Only msgtype 3 gets chat handling, and every other value goes to the system handler
        // through the fallback.
        handlers.put(3, new ChatMessageHandler());
    }
}
