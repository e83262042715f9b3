package com.youku.player.detect.listener;

/**
 * Receives the start and the result text of a DNS dig.
 */
public interface DigListener {

    void onStart();

    void onFinish(String result);
}
