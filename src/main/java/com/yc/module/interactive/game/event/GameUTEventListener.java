/*
 * Callback taking a custom event name and its parameters as string key-value pairs.
 */
package com.yc.module.interactive.game.event;

import java.util.HashMap;

/**
 * 游戏UT监听回调
 */
public interface GameUTEventListener {

    void gameUtCustomEvent(String eventName, HashMap<String, String> params);
}
