/*
 * Keeps at most one instance of each concrete image ad, created lazily, and forwards every call to
 * whichever one selectAdType chose last. selectAdType must therefore run before show or
 * attachView. Until it does, show and the setters do nothing, while hasClickedAd and isSkippable
 * answer true and isAutoHide answers false.
 */
package com.youku.player.ad.imagead;

import android.app.Activity;
import android.view.ViewGroup;

import com.youku.player.apiservice.IPlayerAdControl;
import com.youku.player.apiservice.IPlayerUiControl;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.plugin.MediaPlayerDelegate;

/* 
 * 图片广告的上下文，根据广告的类型，委派给不同的具体处理实现，客户端只需调用此处暴露的接口功能即可
 */
public class ImageAdContext {
    private Activity activity;
    private IPlayerUiControl uiControl;
    private MediaPlayerDelegate playerDelegate;
    private IPlayerAdControl adControl;

    private ImageAd youkuAd; // 优酷，pptv等合作广告
    private ImageAd html5Ad; // html5广告

    /**
     * Null until the first selectAdType call with a known type.
     */
    private ImageAd currentAd;

    public ImageAdContext(Activity activity, MediaPlayerDelegate playerDel, IPlayerUiControl uiControl,
            IPlayerAdControl adControl) {
        youkuAd = null;
        html5Ad = null;
        currentAd = null;
        this.activity = activity;
        this.playerDelegate = playerDel;
        this.uiControl = uiControl;
        this.adControl = adControl;
    }

    /**
     * Type 0 selects ImageAdYouku and type 99 selects ImageAdYoukuHtml5, reusing any instance made
     * earlier; any other value leaves currentAd unchanged, so the previous ad stays selected.
     */
    public void selectAdType(int adType) {
        switch (adType) {
        case 0:
            if (youkuAd == null) {
                youkuAd = new ImageAdYouku(activity, playerDelegate, uiControl, adControl);
            }
            currentAd = youkuAd;
            break;
        case 99:
            if (html5Ad == null) {
                html5Ad = new ImageAdYoukuHtml5(activity, playerDelegate, uiControl, adControl);
            }
            currentAd = html5Ad;
            break;
        }
    }

    /**
     * 显示广告view
     */
    public void attachView(ViewGroup adViewWrap) {
        if (adViewWrap != null) {
            currentAd.attachView(adViewWrap);
        }
    }

    /**
     * delegate to concrete ad process
     */
    public void show(AdvInfo adData, int adType, IImageAdCallback callback) {
        if (currentAd != null) {
            currentAd.show(adData, callback);
        }
    }

    // 释放资源
    public void release() {
        // Releases and drops both cached ads, so the next selectAdType call builds new instances.
        if (youkuAd != null) {
            youkuAd.release();
            youkuAd = null;
        }

        if (html5Ad != null) {
            html5Ad.release();
            html5Ad = null;
        }
    }

    /**
     * 点击到广告
     */
    public boolean hasClickedAd() {
        // With no ad selected this reports true, as if the ad had been clicked.
        return currentAd != null ? currentAd.hasClickedAd() : true;
    }

    public void setClicked(boolean clicked) {
        if (currentAd != null) {
            currentAd.setClicked(clicked);
        }
    }

    public boolean isSkippable() {
        // With no ad selected this reports true.
        return currentAd != null ? currentAd.isSkippable() : true;
    }

    public boolean isAutoHide() {
        // With no ad selected this reports false.
        return currentAd != null ? currentAd.isAutoHide() : false;
    }

    public void reset() {
        if (currentAd != null) {
            currentAd.reset();
        }
    }

    public void cancelTimer() {
        if (currentAd != null) {
            currentAd.cancelTimer();
        }
    }

    public void startCountdown() {
        if (currentAd != null) {
            // Goes through resumeCountdown rather than startCountdown, so the timer is not
            // restarted while a download dialog is showing.
            currentAd.resumeCountdown();
        }
    }
}
