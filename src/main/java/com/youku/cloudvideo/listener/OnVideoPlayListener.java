package com.youku.cloudvideo.listener;

/**
 * 模板视频播放回调
 */
public interface OnVideoPlayListener {

    /**
     * 首次播放
     */
    void startRealPlay();

    /**
     * 首帧加载完成
     */
    void firstFrmeLoadingFinish();

    /**
     * 视频播放进度
     * @param videoTime 播放时间
     */
    void onVideoTime(long videoTime);

    /**
     * 播放完成
     */
    void onVideoPlayComplete();

    /**
     * 视频加载完成, 可能没有播放完
     */
    void onVideoLoadingComplete();

    /**
     * seek结束
     * @param finishTime seek结束时间
     */
    void seekToFinish(long finishTime);
}
