/*
 * Posts a Message2, built from the key and null, to the shared MessageCenter through one static
 * dispatcher instance.
 */
package com.fenvevo.android.msg;

/** Sends key-only messages through the {@link MessageCenter}. */
public class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void sendMessage(String key) {
        MessageCenter.getInstance().post(new Message2(key, null));
    }
}
