package com.youku.aipartner.listener;

/**
 * 语音播放回调
 */
public interface IVoicePlayListener {
    // 语音接口完成回调
    void onPlayComplete();
    // 语音播放报错回调
    void onPlayError();
}
