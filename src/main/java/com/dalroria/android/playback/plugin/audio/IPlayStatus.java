package com.dalroria.android.playback.plugin.audio;

/**
 * 锁屏状态改变的回调
 *
 *
 */

public interface IPlayStatus {

    /**
     * 锁屏状态改变的回调
     */
    void onStatusChange(boolean isPlaying);

    /**
     * 移动网络下播放音频的回调
     */
    void playAudioOn3g();
}
