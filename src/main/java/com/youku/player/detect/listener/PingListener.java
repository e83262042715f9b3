package com.youku.player.detect.listener;

/**
 * Receives the start and the result text of a ping.
 */
public interface PingListener {

    void onStart();

    void onFinish(String result);
}
