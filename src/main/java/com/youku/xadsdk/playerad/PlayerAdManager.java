/*
 * Builds request parameters for ad type 7, parses and filters ad responses, and serves ads either
 * from the preload cache or from a fresh request. The static methods share requestStartTime:
 * getAdRequestParameter stamps it and parseAd measures the request duration from it, so the
 * parameter call has to come first for the timing to mean anything. Instance methods forward UI
 * and lifecycle calls to the one PlayerAdContext built in the constructor, and
 * requestAdWithFallback also sends failures to that context's event listener. Both getPreAd and
 * loadPreAd clear PreAdCache after every call, so a preloaded ad is served at most once.
 */
package com.youku.xadsdk.playerad;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.info.GlobalInfoManager;
import com.alimm.xadsdk.request.AdRequestHelper;
import com.youku.arch.util.LogUtils2;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.mediationad.api.MediationManager;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.toutiaobiz.ToutiaoAdConfig;
import com.youku.vip.info.VipUserService;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.base.info.AdGlobals;
import com.youku.xadsdk.base.ut.ErrorReporter;
import com.youku.xadsdk.base.ut.PasterUtReporter;
import com.youku.xadsdk.base.ut.PlayerStateReporter;
import com.youku.xadsdk.base.ut.ReqUtUtils;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.base.util2.DeviceUtils;
import com.youku.xadsdk.base.util2.DspUtils;
import com.youku.xadsdk.base.util2.TLogUtils;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.CountHolder;
import com.youku.xadsdk.playerad.interfaces.IAdDataCallback;
import com.youku.xadsdk.playerad.interfaces.IAdEventHandler;
import com.youku.xadsdk.playerad.interfaces.IAdPlayerCommonInterface;
import com.youku.xadsdk.playerad.interfaces.IAdPlayerInterface;
import com.youku.xadsdk.playerad.interfaces.IPlayerEventListener;
import com.youku.xadsdk.playerad.interfaces.OnAdEventListener;
import com.youku.xadsdk.playerad.model.PlayerAdModel;
import com.youku.xadsdk.playerad.paster.cache.CacheAdFetch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerAdManager {

    private static final String TAG = "PlayerAdManager";

    /**
     * Holds the context, player and common interfaces and count holder; most instance calls below
     * delegate to it.
     */
    private PlayerAdContext context = null;
    /**
     * Stamped when type-7 request parameters are built and read by parseAd to report how long the
     * request took.
     */
    private static long requestStartTime;
    /**
     * Playback offset that parseAd computes when a live response with the current request id is
     * parsed again.
     */
    private static int currentAdPlayTime = 0;

    public PlayerAdManager(Context context, IAdPlayerInterface playInterface,
                           IAdPlayerCommonInterface commonInterface, CountHolder countHolder) {
        // Context and player are required; a null count holder does not fail and is replaced with
        // a fresh CountHolder.
        if (context == null || playInterface == null) {
            throw new RuntimeException("Constructor should set context and player instance!");
        }
        if (countHolder == null) {
            countHolder = new CountHolder();
        }
        this.context = new PlayerAdContext(context, playInterface, commonInterface, countHolder);
    }

    /**
     * 获取广告请求相关的动态参数
     *
     * @param adType 广告类型
     * @return 前贴广告的请求参数，其他类型返回 null
     */
    public static Map<String, String> getAdRequestParameter(int adType) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "getAdRequestParameter: adType = " + adType);
        }

        Map<String, String> contextMap = null;
        // Only type 7 builds a map; null is returned for every other type.
        switch (adType) {
            case 7:
                // This is the start time that parseAd later subtracts to report the request
                // duration.
                requestStartTime = SystemClock.elapsedRealtime();
                Map<String, String> paramsMap = new HashMap<>(16);
                paramsMap.put("is_offline", "0");
                // The outgoing request is reported as online (is_offline 0) before the context map
                // is filled.
                ReqUtUtils.reportRequest(7, paramsMap);

                contextMap = new HashMap<>(32);
                // AdRequestHelper fills the shared context parameters first, so the token and
                // bidding entries below are added on top of them.
                AdRequestHelper.getInstance().fillContextParams(contextMap);

                //获取T Token并添加到params中(vip=false)
                boolean isVip = VipUserService.getInstance().isVip();
                // The third-party token is requested only for non-VIP users and only when the pre
                // config enables it; an empty token is logged and left out of the map.
                if (!isVip) {
                    if (AdConfigManager.getInstance().getOrangeConfig().getPreConfig().getEnableCsjDsp()) {
                        TLogUtils.loge(TAG, "begin get T Token");
                        String tToken = ToutiaoAdConfig.getToutiaoToken(7);
                        if (!TextUtils.isEmpty(tToken)) {
                            List<String> csjTokenList = new ArrayList<>(1);
                            csjTokenList.add(tToken);
                            TLogUtils.loge(TAG, "after get T Token");
                            // Stored as a one-element JSON array, so a token abc becomes ["abc"].
                            contextMap.put("csj_token_list", JSON.toJSONString(csjTokenList));
                            TLogUtils.loge(TAG, "after T Token to jsonString");
                        } else {
                            TLogUtils.loge(TAG, "get T Token is null");
                        }

                    }
                }
                // VIP status is passed on so the bidding token is skipped for VIP users as well.
                putBiddingParams(contextMap, adType, isVip);
                if (AppEnvironment.isTudou()) {
                    contextMap.put("",
                            "0");
                }
                LogUtils.d(TAG, "前贴参数回调");
                break;
            default:
                break;
        }
        return contextMap;
    }

    /**
     * 【是否支持优量汇 token】 默认：不支持
     */
    private static boolean isYlhTokenEnabled() {
        // Off unless the config value is exactly 1; a missing value falls back to 0.
        String isYlhTokenEnabled = ConfigFetcher.getInstance().getConfig("", "enable_ylh_token", "0");
        return "1".equals(isYlhTokenEnabled);
    }

    /**
     * 【是否支持优量汇摇一摇】 默认：支持
     */
    public static boolean isYlhShakeEnabled() {
        // On by default: a missing value falls back to 1, and any value other than 1 turns it off.
        String isYlhShakeEnabled = ConfigFetcher.getInstance().getConfig("", "enable_ylh_shake", "1");
        return "1".equals(isYlhShakeEnabled);
    }

    private static void putBiddingParams(Map<String, String> contextMap, int adtype, boolean isVip) {
        // Collects optional bidding fields and is written into the context map only when at least
        // one field was added.
        JSONObject bidParams = new JSONObject();
        // 优量汇缓存token
        if (!isVip && isYlhTokenEnabled()) {
            // Cached request info for server-side bidding; when the map is null, both the tracking
            // and the token fields are skipped.
            HashMap biddingMap = MediationManager.getInstance().getCacheRequestInfoForServerBidding(adtype, 45);
            if (biddingMap != null) {
                String buyerId = (String) biddingMap.get("");//买量id
                String sdkInfo = (String) biddingMap.get("ylhSdkInfo");//优量汇sdkinfo
                // Both values must be present. If either is empty, nothing is added and a miss is
                // tracked; otherwise both go into bidParams and a hit is tracked.
                if (TextUtils.isEmpty(buyerId) || TextUtils.isEmpty(sdkInfo)) {
                    trackMediationToken(false, adtype);
                } else {
                    bidParams.put("", buyerId);
                    bidParams.put("ylhSdkInfo", sdkInfo);
                    trackMediationToken(true, adtype);
                }
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.d("PlayerAdManager", "获取ylh缓存token buyerId = " + (String) biddingMap.get("") + " sdkInfo = " + (String) biddingMap.get("sdkInfo"));
                }
            }
        }

        String homeStyle = GlobalInfoManager.getInstance().getGlobalInfo("home_style");
        // home_style is read from global info regardless of VIP status and is added only when it
        // is non-empty.
        if (!TextUtils.isEmpty(homeStyle)) {
            bidParams.put("home_style", homeStyle);
        }
        if (!bidParams.isEmpty()) {
            contextMap.put("", bidParams.toString());
        }
    }

    private static void trackMediationToken(boolean isHit, int adType) {
        // Skipped silently when the SDK has no user tracker registered.
        if (AdSdkManager.getInstance().getUserTracker() != null) {
            HashMap<String, String> packageParams = new HashMap<String, String>();
            packageParams.put("", "45");
            packageParams.put("adType", String.valueOf(adType));
            //token 获取情况统计 1获取到了 0没有获取到
            packageParams.put("token", isHit ? "1" : "0");
            AdSdkManager.getInstance().getUserTracker()
                    .track("oneadsdk", 19999, "mediation_oad_token", "200", "", packageParams);
        }
    }

    /**
     * Static counterpart of loadPreAd. It serves the preloaded ad when preloading is enabled and
     * an ad is cached, and reports whether the cached video id matches the requested one.
     * Otherwise it requests through PreAdCache with isCache false and without notifying the event
     * listener.
     */
    public static void getPreAd(@NonNull PlayerAdModel adModel, @NonNull IAdDataCallback callback) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "getPreAd: streamType = " + " " + adModel.getStreamType() + "，isCache = " + adModel.isCachedVideo());
        }

        boolean isEnable = AdConfigManager.getInstance().getOrangeConfig().getPreConfig().isPreloadPreAdEnabled();
        AdInfo cachedAd = PreAdCache.getInstance().getCachedAd();
        // 命中预加载内容
        if (isEnable && cachedAd != null) {
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "getPreAd, preload");
            }
            String cachedVideoId = PreAdCache.getInstance().getCachedVideoId();
            PlayerStateReporter.reportPlayerState(adModel.getVideoId(), TextUtils.equals(adModel.getVideoId(), cachedVideoId));
            callback.onSuccess(cachedAd);
        } else {
            // 预下载没有命中，进行实时请求
            PreAdCache.getInstance().requestAd(7, adModel, callback, false);
        }
        // 清空缓存数据
        PreAdCache.getInstance().clearCache();
    }

    /**
     * Deletes this ad's focus cache entry when the layout is responsive or the device is
     * ultra-low-end, but only while the screen is landscape or ifFull is true; in every other case
     * the ad is left untouched.
     */
    public static void filterAdData(AdInfo adInfo, boolean ifFull) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "adDataFilter ifFull = " + ifFull);
        }
        if ((AppEnvironment.isSupportResponsiveLayout() || DeviceUtils.isUltraLowEndDevice())
                && (DspUtils.isLandscape() || ifFull)) {
            CacheAdFetch.deleteFocusCache(adInfo, "");
        }
    }

    /**
     * 解析广告
     *
     * @param response  请求返回数据
     * @param isLive    是否是直播
     * @param adUtParam ut统计参数
     */
    public static AdInfo parseAd(String response, String[] disabledBids, boolean isLive, int adType, Map<String, String> adUtParam) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "parseAd: isLive = " + isLive);
        }
        // Parsing and the request-time report both happen before any filtering, so the timing is
        // reported even for responses dropped below.
        AdInfo adInfo = AdUtils2.parseAdWithExtend(response, false, isLive);
        PasterUtReporter.reportRequestTime(isLive, adInfo, (SystemClock.elapsedRealtime() - requestStartTime), adUtParam);
        // 判断广告是否因为黑名单被过滤
        if (AdUtils2.isDisabledByPolitics(disabledBids)) {
            // Reports error 6400 for ad type 7 and drops the whole response without looking at
            // adInfo.
            ErrorReporter.reportError(7, null, "6400", 0L);
            return null;
        }

        // Failures in the filtering below are only logged; adInfo is still returned in whatever
        // state the exception left it.
        try {
            if (adInfo != null) {
                // 动态获取直播的开关
                if (isLive) {
                    // With live ads switched off in config, every bid is reported as a loss with
                    // is_live 1 and null is returned.
                    if (!AdConfigManager.getInstance().getOrangeConfig().getPreConfig().isLiveEnabled()) {
                        reportBidInfos(adInfo, true);
                        return null;
                    }

                    // 同一请求再次解析时，去掉已播放的广告并计算当前播放进度
                    if (TextUtils.equals(AdGlobals.currentRequestId, adInfo.getRequestId())) {
                        int tempPlayTime = 0;
                        // Walks positions 0 to currentAdType inclusive, always working on the head
                        // of the list. Earlier positions add their duration and are removed; the
                        // current position keeps its entry but has its monitor list cleared. With
                        // currentAdType 2 and durations 15 and 10, two entries are removed,
                        // tempPlayTime becomes 25, and the third bid is now at the head.
                        for (int i = 0; i <= AdGlobals.currentAdType; i++) {
                            if (adInfo.getBidInfoList() != null && adInfo.getBidInfoList().size() > 0) {
                                if (i == AdGlobals.currentAdType) {
                                    adInfo.getBidInfoList().get(0).getMonitorList("").clear();
                                } else {
                                    tempPlayTime += adInfo.getBidInfoList().get(0).getDuration();
                                    // 删除已经看过的广告数据
                                    adInfo.getBidInfoList().remove(0);
                                }
                            }
                        }
                        tempPlayTime = adType - tempPlayTime * 1000;
                        // Clamps the offset: values of 2000 or more are reduced by 2000, values
                        // from 0 to 1999 are kept, and negatives become 0. For example, 5000 gives
                        // 3000 and -300 gives 0.
                        currentAdPlayTime = (tempPlayTime >= 2000) ? (tempPlayTime - 2000) : ((tempPlayTime >= 0) ? tempPlayTime : 0);
                        if (DebugConfig.debugLog) {
                            LogUtils.d(TAG, "parseAd: currentAdPlayTime = " + currentAdPlayTime);
                        }
                    } else {
                        // Remembering a new request id makes a later parse of the same request
                        // take the trimming branch above.
                        AdGlobals.currentRequestId = adInfo.getRequestId();
                    }
                } else if (!AdConfigManager.getInstance().getOrangeConfig().getPreConfig().isNormalEnabled()) {
                    reportBidInfos(adInfo, false);
                    return null;
                }

                // 扩展字段记录请求类型
                adInfo.putExtension("is_live", isLive ? "1" : "0");
                adInfo.putExtension("cache", "0");
            }
        } catch (Exception e) {
            Log.e(TAG, "parseAd: ", e);
        }

        return adInfo;
    }


    /**
     * Reports loss code 501 once per entry in the bid list, and each call passes the whole adInfo;
     * a null or empty list reports nothing.
     */
    private static void reportBidInfos(@NonNull AdInfo adInfo, boolean isLive) {
        Map<String, String> adUtParam = new HashMap<>(16);
        adUtParam.put("is_live", isLive ? String.valueOf(1) : String.valueOf(0));

        List<BidInfo> bidInfoList = adInfo.getBidInfoList();
        if (bidInfoList != null && bidInfoList.size() > 0) {
            for (int i = 0; i < bidInfoList.size(); i++) {
                PasterUtReporter.reportLossForBids(adInfo, null, 7, "501",
                        0, 0, adUtParam);
            }
        }
    }


    /**
     * 关闭指定类型的广告
     *
     * @param adType ad类型
     */
    public void closeAd(int adType) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "closeAd: adType = " + adType);
        }
        if (context != null) {
            context.closePresenterAd(adType);
        }
    }

    /**
     * 加载前贴广告，优先使用预加载的广告
     *
     * @param preloadCallback 请求结果回调
     */
    public void loadPreAd(@NonNull PlayerAdModel adModel, IAdDataCallback preloadCallback) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "loadPreAd: streamType = " + " " + adModel.getStreamType() + ", isCache = " + adModel.isCachedVideo());
        }

        // 获取配置是否开启预加载
        boolean isEnable = AdConfigManager.getInstance().getOrangeConfig().getPreConfig().isPreloadPreAdEnabled();
        AdInfo cacheAd = PreAdCache.getInstance().getCachedAd();
        // 命中预加载内容
        if (isEnable && cacheAd != null) {
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "loadPreAd, preload");
            }
            String cachedVideoId = PreAdCache.getInstance().getCachedVideoId();
            PlayerStateReporter.reportPlayerState(adModel.getVideoId(), TextUtils.equals(adModel.getVideoId(), cachedVideoId));
            preloadCallback.onSuccess(cacheAd);
        } else {
            // Unlike getPreAd, the live request goes through the wrapper, which passes isCache
            // true and also notifies the event listener.
            requestAdWithFallback(7, adModel, preloadCallback);
        }
        // 清空缓存数据
        PreAdCache.getInstance().clearCache();
    }

    private void requestAdWithFallback(final int adType, final PlayerAdModel adModel, IAdDataCallback callback) {
        // Wraps the caller's callback. On success the request id is recorded for parseAd's live
        // trimming, and an empty or null bid list is reported to the listener as a failure while
        // still being passed to the caller. A null adInfo reaches neither the listener nor the
        // caller.
        PreAdCache.getInstance().requestAd(adType, adModel, new IAdDataCallback() {
            @Override
            public void onSuccess(AdInfo adInfo) {
                if (adInfo != null) {
                    AdGlobals.currentRequestId = adInfo.getRequestId();
                    if (adInfo.getBidInfoList() == null || adInfo.getBidInfoList().size() == 0) {
                        if (context != null) {
                            context.getAdEventListener().onFail(adType, null);
                        }
                    }
                    callback.onSuccess(adInfo);
                }
            }

            @Override
            public void onFailed(int retryTimes, String errorCode) {
                if (context != null) {
                    // The listener hears about the failure before the caller's callback receives
                    // the retry count and error code.
                    context.getAdEventListener().onFail(adType, null);
                }
                callback.onFailed(retryTimes, errorCode);
            }
        }, true);
    }

    /**
     * 设置外面需要处理的广告事件监听器。
     */
    public void setOnAdEventListener(OnAdEventListener listener) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "setOnAdEventListener: listener = " + listener);
        }
        if (context != null) {
            context.setAdEventListener(listener);
        }
    }

    /**
     * 广告事件处理接口。
     */
    public IAdEventHandler getAdEventHandler() {
        // Returns the same dispatcher as getPlayerEventListener, exposed through a different
        // interface.
        return context.getEventDispatcher();
    }

    /**
     * 播放器事件通知接口。
     */
    public IPlayerEventListener getPlayerEventListener() {
        return context.getEventDispatcher();
    }

    /**
     * 销毁广告中心。
     */
    public void destroy() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "destroy");
        }
        if (context != null) {
            context.destroy();
        }
    }

    /**
     * 添加广告相关layout到广告层。
     *
     * @param layerType  广告层类型
     * @param adPanel 广告相关的UI
     */
    public void addLayerLayout(int layerType, FrameLayout adPanel) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "addLayerLayout: layerType = " + layerType);
        }
        if (context != null) {
            context.addAdLayer(layerType, adPanel);
        }
    }

    /**
     * 添加浮层广告的layout，失败时通知广告错误
     */
    public void addPopAdLayerLayout(FrameLayout adPanel, int visibility, int errorCode) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "addPopAdLayerLayout: result = " + visibility + ", errorCode=" + errorCode);
        }
        // Layer 3 is added only when visibility is 1 and a panel exists; in any other case, error
        // 2008 with the given code is reported through the dispatcher.
        if (visibility == 1 && adPanel != null) {
            if (context != null) {
                context.addAdLayer(3, adPanel);
            }
        } else {
            context.getEventDispatcher().onAdError(2008, 100, errorCode);
        }
    }

    /**
     * 显示或者隐藏返回按钮
     *
     * @param visible true为显示返回按钮
     */
    public void setBackButtonVisible(boolean visible) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "setBackButtonVisible: visible = " + visible);
        }
        if (context != null) {
            context.setBackButtonVisible(visible);
        }
    }
}
