/*
 * Listener through which the ad UI reports start, prepare, failure, end and click events. The
 * LAYER_TYPE constants, numbered 0 to 3, name the floating, scene, custom and pop-up layers.
 */
package com.youku.xadsdk.playerad.interfaces;

import com.alimm.xadsdk.base.model.BidInfo;

/**
 * 负责UI广告状态回调
 */
public interface IAdStatusListener {

    public static final int LAYER_TYPE_AD_FLOAT = 0;// 悬浮广告
    public static final int LAYER_TYPE_AD_SCENE = 1;// 场景广告
    public static final int LAYER_TYPE_AD_CUSTOM = 2;// 自定义广告
    public static final int LAYER_TYPE_AD_POP = 3;// 弹出广告

    void onAdStart(int adType);

    void onAdPrepare(int adType);

    /**
     * A failure carries both an error code and an error type, plus the bid info of the failed ad.
     */
    void onAdFail(int adType, int errorCode, int errorType, BidInfo bidInfo);

    void onAdEnd(int adType);

    void onClickSwitchButton(Boolean isTrackingClick);

    void onClickBackButton();

    void onClickSkipButton(String skipText);

    void onAdClicked(int adType);
}
