package com.youku.player.detect.listener;

/**
 * Receives the system environment lines one by one.
 */
public interface SystemEnvListener {

    void onStart();

    void onProgress(String envInfo);

    void onFinish();
}
