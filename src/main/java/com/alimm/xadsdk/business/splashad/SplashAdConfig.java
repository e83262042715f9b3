/*
 * Holds process-wide splash ad settings in one eagerly created instance reached through
 * getInstance. Only setCacheStrategy and setRtNotifyMainThread change state, so every other getter
 * returns its field default. The shown callers read these values to set request delays and
 * timeouts and to choose between client bidding and the server request.
 */
package com.alimm.xadsdk.business.splashad;

import com.alimm.xadsdk.base.utils.LogUtils;

public class SplashAdConfig {

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static final SplashAdConfig INSTANCE = new SplashAdConfig();

    private int mRequestMode = 1;

    private int requestRetryCount = 3;
    private int requestTimeout = 10 * 1000;
    private int splashType = 0;
    private int rtRetryInterval = 30;
    private int rtTimeout = 500;
    private int bidTimeout = 500;
    /**
     * Used as the mediation bid timeout only for cold-start client bidding; hot-start requests use
     * the request's connect timeout instead.
     */
    private int splashColdBidTimeout = 1500;

    /**
     * Milliseconds. SplashAdController posts its timeout message this long after starting an async
     * request, so with 1000 the callback gets an answer after about one second even if the request
     * never finishes.
     */
    private int asyncTimeout = 1000;

    /**
     * Milliseconds of delay for the follow-up model request that SplashAdController schedules
     * after each ad it looks up.
     */
    private int splashRtTimeout = 8000;

    private int maxAssetNum = 60;//缓存素材数量上限
    private int assetExpireTime = 7;//素材缓存过期时间

    private boolean rtRequestEnabled = true;
    private boolean hotSplashEnabled = false;
    private boolean rtNotifyMainThread = true;

    private boolean splashPreloadEnabled = false;

    private boolean enableEffectRatioCheck = true;
    private int effectAspectRatioThreshold = 30;

    private int mAspectRatioThreshold = 10;

    private boolean enableEffectHotSplash = false;
    /**
     * Read by SplashAdRequester together with the hot-start flag; while both stay false, every
     * request takes the server route.
     */
    private boolean coldSplashClientRtbEnabled = false; // 冷启动是否开启客户端聚合
    private boolean hotSplashClientRtbEnabled = false; // 热启动是否开启客户端聚合
    private boolean fallbackAdEnabled = false;
    private int maxSplashCount = 10;

    private float splashWidth = 375.0F;
    private float splashHeight = 188.0F;

    private SplashAdConfig() {
    }

    public int getSplashColdBidTimeout() {
        return splashColdBidTimeout;
    }

    public boolean isColdSplashClientRtbEnabled() {
        return coldSplashClientRtbEnabled;
    }

    public boolean isHotSplashClientRtbEnabled() {
        return hotSplashClientRtbEnabled;
    }

    public boolean isEnableEffectHotSplash() {
        return enableEffectHotSplash;
    }

    public boolean isEnableEffectRatioCheck() {
        return enableEffectRatioCheck;
    }

    public int getEffectAspectRatioThreshold() {
        return effectAspectRatioThreshold;
    }

    public int getAspectRatioThreshold() {
        return mAspectRatioThreshold;
    }

    public static SplashAdConfig getInstance() {
        return INSTANCE;
    }

    public boolean isRtRequestEnabled() {
        return rtRequestEnabled;
    }

    public boolean isSplashPreloadEnabled() {
        return splashPreloadEnabled;
    }

    public int getRequestRetryCount() {
        return requestRetryCount;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public int getRtTimeout() {
        return rtTimeout;
    }

    public int getBidTimeout() {
        return bidTimeout;
    }

    public int getAsyncTimeout() {
        return asyncTimeout;
    }

    public int getSplashRtTimeout() {
        return splashRtTimeout;
    }

    public int getMaxAssetNum() {
        return maxAssetNum;
    }

    public int getAssetExpireTime() {
        return assetExpireTime;
    }

    /**
     * Stores both values as given with no range check, so zero or negative values pass through
     * unchanged.
     */
    public void setCacheStrategy(int maxAssetCount, int expireTime) {
        if (LogUtils.DEBUG) {
            LogUtils.d("SplashAdConfig", "setCacheStrategy: "
                    + "maxAssetNum = " + maxAssetCount
                    + ", assetExpireTime = " + expireTime);
        }
        maxAssetNum = maxAssetCount;
        assetExpireTime = expireTime;
    }

    public int getSplashType() {
        return splashType;
    }

    public int getRtRetryInterval() {
        return rtRetryInterval;
    }

    public boolean isHotSplashEnabled() {
        return hotSplashEnabled;
    }

    /**
     * 设置实时请求结果是否在主线程通知
     *
     * @param isMain true：主线程；false：子线程
     */
    public SplashAdConfig setRtNotifyMainThread(boolean isMain) {
        if (LogUtils.DEBUG) {
            LogUtils.d("SplashAdConfig", "setRtNotifyMainThreadCallback: isMain = " + isMain);
        }
        rtNotifyMainThread = isMain;
        // Returns this so that configuration calls can be chained.
        return this;
    }

    public boolean isRtNotifyMainThread() {
        return rtNotifyMainThread;
    }

    public float getSplashWidth() {
        return splashWidth;
    }

    public float getSplashHeight() {
        return splashHeight;
    }

    public boolean isFallbackAdEnabled() {
        return fallbackAdEnabled;
    }

    public int getMaxSplashCount() {
        return maxSplashCount;
    }
}
