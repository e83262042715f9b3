package com.draralor.message;

/**
 * A channel that pushes messages to the app: handlers register per message type, and the last
 * unexpired message of a type can be read back.
 */
public interface IChannel {
    void registerMessageHandler(String type, MessageHandler handler);

    void unregisterMessageHandler(String type, MessageHandler handler);

    String getLastMessage(String type);
}
