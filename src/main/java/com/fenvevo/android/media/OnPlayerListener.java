/*
 * Callbacks MediaPlayerOutput raises when synced playback starts, both streams end, a seek
 * settles, and each audio frame plays.
 */
package com.fenvevo.android.media;

public interface OnPlayerListener {

    /**
     * 通知正式开始播放，音频开始播放，屏幕播放
     */
    void startRealPlay();

    /**
     * 播放完成
     */
    void onPlayComplete();

    /**
     * seekTo完成
     */
    void seekToFinish();

    /**
     * 回调当前player播放时间
     */
    void onPlayTime(long time);

    void firstFrmeLoadingFinish();

}
