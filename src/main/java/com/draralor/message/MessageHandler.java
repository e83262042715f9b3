package com.draralor.message;

/**
 * Receives the messages of the type it registered for on a channel.
 */
public interface MessageHandler {
    void onReceiveMessage(String type, String content);
}
