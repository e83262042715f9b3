package com.youku.player.detect.listener;

/**
 * Receives the steps of the RTMPE connection detection.
 */
public interface RTMPListener {

    void onStart();

    void onProcess(String url, String host, int port, long connTime);

    void onFail(int errorCode, String errorDetail);

    void onHttpPortStart();

    void onHttpPortEnd(boolean connected, int errorCode, long connTime);

    void onSuccess();
}
