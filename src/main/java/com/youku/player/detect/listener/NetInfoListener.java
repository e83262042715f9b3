package com.youku.player.detect.listener;

/**
 * Receives the local DNS and ISP found by the network info detection.
 */
public interface NetInfoListener {

    void onStart();

    void onDnsDetect(String ip, String ldns);

    void onIspDetect(String isp);

    void onFinish();
}
