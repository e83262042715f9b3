package com.yc.module.player.screening;

/**
 * Reports the result of fetching video info: whether it succeeded, and the result data.
 */
public interface ScreeningGetVideoInfoListener {
    /**
     * 获取视频信息结果的回调
     *
     * @param isSuccess 是否成功
     * @param data      结果数据
     */
    void getVideoInfoResult(boolean isSuccess, String data);
}
