package com.youku.oneadsdk.playerad;

/**
 * 广告可见性控制
 */
public interface IAdVisibleControl {

    /* 广告类型 */
    int getAdType();

    /* 显示广告 */
    void show();

    /* 隐藏广告 */
    void hide();

    /* 某类广告显示时回调 */
    void onAdShow(int adType);

    /* 某类广告隐藏时回调 */
    void onAdHide(int adType);
}
