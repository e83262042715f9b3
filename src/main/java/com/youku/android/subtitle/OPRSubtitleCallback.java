package com.youku.android.subtitle;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * 位置字幕对外回调函数
 */
@Keep
public interface OPRSubtitleCallback {

    /**
     * 消息回调
     * @param msgType   消息类型
     * @param params    回调参数
     */
    void OnSubtitleMessage(int msgType, Map<String, Object> params);

    /**
     * 错误回调
     * @param errerCode 错误码
     * @param errorInfo 错误详情
     */
    void OnSubtitleError(int errerCode, Object errorInfo);

    /**
     * 获取当前视频播放时间
     * @return 返回视频播放时间
     */
    int GetCurrentPosition();
}
