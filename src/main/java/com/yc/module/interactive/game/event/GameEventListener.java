/*
 * Callback for events of a registered message type; code receives the posted what value, which is
 * -1 for default posts.
 */
package com.yc.module.interactive.game.event;

public interface GameEventListener {
    void onReceivedEvent(int msgType, int code, Object extra);
}
