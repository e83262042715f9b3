package com.youku.playerservice;

import android.media.MediaPlayer;

/**
 * Receives the player's statistics events: connection delays, slices, CDN and IP changes, dropped
 * frames, CPU usage, the core's info messages, and errors and buffering with their details.
 */
public interface PlayStatisticListener extends com.youku.uplayer.OnInfoListener {

    void onVideoConnectDelay(int delay);

    void onAdConnectDelay(int delay);

    void onVideo302Delay(int delay);

    void onAd302Delay(int delay);

    void onIsInitial(int initial);

    void onDropVideoFrames(int count);

    void onVideoRealIpUpdate(int index, int ip);

    void onError(MediaPlayer mp, int what, int extra, int errorType, Object obj);

    void onStartLoading(Object extra);

    void onVideoIndexUpdate(int startIndex, int endIndex);

    void onReceivePlayByPreload(String vid);

    void onVideoCurrentIndexUpdate(int curIndex);

    void onCdnSwitch();

    void onCpuUsage(int value);

    void onInfo(int what, int extra, int type, Object obj, long mediaCodecHandle);
}
