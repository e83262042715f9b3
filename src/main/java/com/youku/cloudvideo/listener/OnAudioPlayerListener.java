package com.youku.cloudvideo.listener;

/**
 * 模板音频播放回调
 *
 */
public interface OnAudioPlayerListener {

    /**
     * 首次播放
     */
    void startRealPlay();

    /**
     * 首帧加载完成
     */
    void firstFrmeLoadingFinish();

    /**
     * 播放进度
     * @param audioTime 播放时间
     */
    void onAudioTime(long audioTime);

    /**
     * 音频播放完成
     */
    void onAudioPlayComplete();

    /**
     * seek结束
     * @param finishTime seek结束时间
     */
    void seekToFinish(long finishTime);
}
