/*
 * Lets callers switch the underlying player's debug logging on or off.
 */
package com.yc.sdk.business.player;

/**
 * 底层player log
 */
public interface IPlayerLog {

    void setDebugMode(boolean debug);
}
