/*
 * Callbacks around fetching video info: one before the fetch, then a success callback with the
 * SdkVideoInfo or a failure callback with a PlayErrorInfo.
 */
package com.youku.playerservice;

import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;

public interface OnPlayRequestEvent {

    /**
     * 获取视频前调用
     * @param playVideoInfo
     */
    void onNewRequest(PlayVideoInfo playVideoInfo);

    /**
     * 获取视频成功后调用
     * @param videoInfo
     */
    void onGetVideoInfoSuccess(SdkVideoInfo videoInfo);

    /**
     * 获取视频失败后调用
     * @param playErrorInfo
     */
    void onGetVideoInfoFailed(PlayErrorInfo playErrorInfo);
}
