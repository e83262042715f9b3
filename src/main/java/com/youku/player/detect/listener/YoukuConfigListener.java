package com.youku.player.detect.listener;

/**
 * Receives the app's player config lines one by one.
 */
public interface YoukuConfigListener {

    void onStart();

    void onProgress(String config);

    void onFinish();
}
