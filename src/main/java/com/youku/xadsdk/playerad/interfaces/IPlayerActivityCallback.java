/*
 * Callback for activity lifecycle events: resume, pause, start and stop.
 */
package com.youku.xadsdk.playerad.interfaces;

/**
 * 负责activity对应的回调
 */
public interface IPlayerActivityCallback {
    void onActivityResume();

    void onActivityPause();

    void onActivityStart();

    void onActivityStop();

}
