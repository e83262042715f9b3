package com.youku.xadsdk.bootad.view;

import android.content.Context;

import com.alimm.xadsdk.base.model.BidInfo;

/**
 * 用户行为以及广告展现状态回调
 */

public interface IRenderCallback {

    /**
     * 广告关闭事件
     * @param isColdStart
     * @param bidInfo
     * @param elapsedTime
     */
    void onAdClosed(boolean isColdStart, BidInfo bidInfo, long elapsedTime);

    /**
     * 广告展现完毕
     * @param isColdStart
     * @param bidInfo
     * @param elapsedTime
     */
    void onAdFinished(boolean isColdStart, BidInfo bidInfo, long elapsedTime);

    /**
     *广告点击事件
     * @param isColdStart
     * @param bidInfo
     * @param elapsedTime
     * @param context
     * @param fromHotspot
     * @param clickType
     */
    void onAdClicked(boolean isColdStart, BidInfo bidInfo, long elapsedTime, Context context, boolean fromHotspot, int clickType);

    /**
     * 广告展现开始事件
     * @param isColdStart
     * @param bidInfo
     */
    void onAdStarted(boolean isColdStart, BidInfo bidInfo);

    /**
     * 广告展现失败事件
     * @param isColdStart
     * @param bidInfo
     * @param step
     */
    void onAdShowError(boolean isColdStart, BidInfo bidInfo, int step);

    /**
     * 广告展现异常事件
     * @param isColdStart
     * @param message
     */
    void onAdShowException(boolean isColdStart, String message);

    /**
     * 请求关闭广告
     * @param isColdStart
     * @param closeType
     */
    void requestCloseAd(boolean isColdStart, int closeType);
}
