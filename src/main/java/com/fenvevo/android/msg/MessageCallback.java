/*
 * Receives each message that MessageCenter delivers for a registered key.
 */
package com.fenvevo.android.msg;

public interface MessageCallback {
    void callback(Message2 message);
}
