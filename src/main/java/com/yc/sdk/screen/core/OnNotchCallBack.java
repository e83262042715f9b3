/*
 * Receives the NotchProperty built after a notch or status bar mode change.
 */
package com.yc.sdk.screen.core;

public interface OnNotchCallBack {
    void onNotchPropertyCallback(NotchProperty notchProperty);
}
