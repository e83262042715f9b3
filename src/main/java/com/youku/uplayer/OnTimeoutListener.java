package com.youku.uplayer;

/**
 * Told when the player times out, and when it advises a change of video quality.
 */
public interface OnTimeoutListener {

    void onTimeOut();

    void onNotifyChangeVideoQuality();
}
