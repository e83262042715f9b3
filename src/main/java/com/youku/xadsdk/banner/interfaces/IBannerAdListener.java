package com.youku.xadsdk.banner.interfaces;

import android.view.View;

/**
 * IBannerAdListener 获取广告监听器
 */
public interface IBannerAdListener {

    /**
     * 请求广告成功
     */
    void onAdGetSucceed(View bannerAdView, float adRatio);

    //无合适广告
    void onNoAd();
}
