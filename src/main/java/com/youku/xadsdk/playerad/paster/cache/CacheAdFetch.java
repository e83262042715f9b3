/*
 * Gets bid data for a paster ad either from a network request or, for ad type 7, from an ad JSON
 * file stored for the video next to the downloaded creatives. requestOnlineAd tags and reports
 * each returned bid and then hands the AdInfo to the callback. When that request fails for type 7,
 * it falls back to loadOfflineAd. loadOfflineAd keeps only bids that are inside their release
 * window, have a creative file and are cacheable, and it reports each dropped bid as a loss. Under
 * responsive layout or on ultra-low-end devices, both paths drop a leading bid that
 * AdUtils2.isTemplate126 accepts.
 */
package com.youku.xadsdk.playerad.paster.cache;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.net.NetRequestCallback;
import com.alimm.xadsdk.base.utils.FileUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.request.AdRequestHelper;
import com.alimm.xadsdk.request.builder.PasterAdRequestInfo;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.ut.PasterUtReporter;
import com.youku.xadsdk.base.ut.ReqUtUtils;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.base.util2.DeviceUtils;
import com.youku.xadsdk.base.util2.FilePathUtils;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.playerad.interfaces.IAdDataCallback;
import com.youku.xadsdk.playerad.model.PlayerAdModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存广告拉取器
 */

public class CacheAdFetch {

    /**
     * Builds a fullscreen request from the video's quality, orientation, session, id and https
     * support, with the callback thread set by isCallbackInMainThread. The start time is kept so
     * both callbacks can report how long the request took.
     */
    public static void requestOnlineAd(final int adType, @NonNull final PlayerAdModel video, final IAdDataCallback callback, boolean isCallbackInMainThread) {
        LogUtils.d("CacheAdFetch", "getOnlineAd");
        AdMonitorTracker.forAdType(adType).debug("op_requestAd", "getOnlineAd CacheAdFetch");
        final long startTimestamp = SystemClock.elapsedRealtime();
        PasterAdRequestInfo request = new PasterAdRequestInfo();
        request.setOfflineVideo(video.isOfflineVideo() ? 1 : 0);
        request.setFullScreen(true);
        request.setAdType(adType);
        request.setQuality(video.getQuality());
        request.setVert(video.isVertical());
        request.setSessionId(video.getSessionId());
        request.setVid(video.getVideoId());
        request.setSupportHttps(video.isSupportHttps());
        request.setNeedAddCookie(true);
        // Only type 7 takes its timeout from the pre-config's offline request timeout.
        if (adType == 7) {
            request.setTimeout(AdConfigManager.getInstance().getOrangeConfig().getPreConfig().getOfflineAdReqTimeout());
        }
        request.setMainThreadCallback(isCallbackInMainThread);
        ReqUtUtils.reportVideoRequest(adType, video, null);
        AdRequestHelper.getInstance().request(adType, request, new NetRequestCallback() {

            @Override
            public void onSuccess(Object data, Object extParams, String requestId) {
                AdInfo adInfo = (AdInfo) data;
                Map<String, String> param = new HashMap<>(16);
                param.put("cache", "1");
                param.put("is_live", "0");
                ReqUtUtils.reportAdRequest(7, adInfo, SystemClock.elapsedRealtime() - startTimestamp, param);
                if (adInfo != null && adInfo.getBidInfoList() != null) {
                    // Each non-null bid gets the response type and its list position, so the third
                    // bid gets index 2. It is also tagged with type wifi, cache 1 and is_live 0.
                    for (int i = 0; i < adInfo.getBidInfoList().size(); i++) {
                        BidInfo bidInfo = adInfo.getBidInfoList().get(i);
                        if (bidInfo != null) {
                            bidInfo.setType(adInfo.getType());
                            bidInfo.setIndex(i);
                            bidInfo.putExtend("type", "wifi");
                            bidInfo.putExtend("cache", "1");
                            bidInfo.putExtend("is_live", "0");
                        }
                    }
                }
                PasterUtReporter.reportBidNodes(adInfo, video, adType, null);
                // The leading bid is removed after the bid nodes are reported, so it appears in
                // that report but not in what the callback receives.
                if (isResponsiveLayoutSupported()) {
                    deleteFocusCache(adInfo, "");
                }
                callback.onSuccess(adInfo);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Map<String, String> param = new HashMap<>(16);
                param.put("cache", "1");
                param.put("is_live", "0");
                ReqUtUtils.reportRequestDurationExtra(adType, errorCode, SystemClock.elapsedRealtime() - startTimestamp, param);
                // A failed request falls back to the stored file only for type 7.
                if (adType == 7) {
                    loadOfflineAd(video, callback);
                }
            }
        });
    }

    /**
     * Reads the stored ad JSON for the video id and filters its bids in place. The callback gets
     * onFailed(-3) when the pre-config disables normal ads, onFailed(-1) when nothing was parsed
     * or no bid is left, and onSuccess otherwise.
     */
    public static void loadOfflineAd(@NonNull PlayerAdModel video, IAdDataCallback callback) {
        long perfStart = SystemClock.elapsedRealtime();
        AdInfo advInfo = null;
        List<BidInfo> bidInfoList = null;
        try {
            AdMonitorTracker.forAdType(7).debug("op_dataParseStart", "getOfflinePreAd CacheAdFetch");
            String filePath = FilePathUtils.getOfflinePreAdVideoPath();
            String adInfoFilePath = FileUtils.getFilePath(FilePathUtils.getOfflinePreAdJsonPath(), video.getVideoId());
            if (FileUtils.exists(adInfoFilePath)) {
                advInfo = AdUtils2.parseAdWithExtend(FileUtils.readFile(adInfoFilePath), true, false);
                if (advInfo != null) {
                    boolean enableOfflinePre = AdConfigManager.getInstance().getOrangeConfig().getPreConfig().isNormalEnabled();
                    if (!enableOfflinePre) {
                        callback.onFailed(-3, "enableNormal orange is disable.");
                        return;
                    }
                    if (isResponsiveLayoutSupported()) {
                        deleteFocusCache(advInfo, "");
                    }
                    bidInfoList = advInfo.getBidInfoList();
                    if (bidInfoList != null) {
                        // Walks the list from the end, so removing index i does not shift the bids
                        // that are still to be visited.
                        for (int i = bidInfoList.size() - 1; i >= 0; i--) {
                            BidInfo mBidInfo = bidInfoList.get(i);
                            mBidInfo.putExtend("type", "off");
                            String realFilePath = FileUtils.getFilePath(filePath, mBidInfo.getVideoId());
                            // Release times are compared in epoch seconds. A bid outside the
                            // inclusive window from start to end is dropped with loss code "9".
                            long currentTime = System.currentTimeMillis() / 1000;
                            if (currentTime >= mBidInfo.getReleaseStartTime() && (currentTime <= mBidInfo.getReleaseEndTime())) {
                                // Inside the window, a missing creative file drops the bid with
                                // code "8". Otherwise the file becomes the creative path, and a
                                // bid that is not cacheable is then dropped with code "10".
                                if (!FileUtils.exists(realFilePath)) {
                                    LogUtils.d("CacheAdFetch", "getOfflinePreAd: not exist video. " + mBidInfo.getVideoId());
                                    BidInfo info = bidInfoList.remove(i);
                                    PasterUtReporter.reportLoss(info, video, 7, "8", null);
                                } else {
                                    mBidInfo.setCreativePath(realFilePath);
                                    if (!mBidInfo.isCacheable()) {
                                        LogUtils.d("CacheAdFetch", "getOfflinePreAd: OFFLINE_ALLOWED is false " + mBidInfo.getVideoId());
                                        BidInfo info = bidInfoList.remove(i);
                                        PasterUtReporter.reportLoss(info, video, 7, "10", null);
                                    }
                                }
                            } else {
                                LogUtils.d("CacheAdFetch", "getOfflinePreAd: expired time. " + mBidInfo.getVideoId());
                                BidInfo remove = bidInfoList.remove(i);
                                PasterUtReporter.reportLoss(remove, video, 7, "9", null);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // A failure while reading or filtering is logged as error 20004. The checks below
            // still run on whatever was parsed, so a partly filtered list can still be returned.
            AdMonitorTracker.forAdType(7)
                    .setErrorCode(20004)
                    .error("op_dataParseFailed", "getOfflinePreAd: exception. " + e);
            LogUtils.d("CacheAdFetch", "getOfflinePreAd: exception. ", e);
        }
        if (DebugConfig.debugLog) {
            LogUtils.d("CacheAdFetch", "getOfflinePreAd: " + (SystemClock.elapsedRealtime() - perfStart));
        }
        // An empty list after filtering counts as a failure, the same as a missing file or a
        // failed parse.
        if (advInfo == null || bidInfoList == null || bidInfoList.isEmpty()) {
            AdMonitorTracker.forAdType(7)
                    .setErrorCode(20005)
                    .error("op_dataParseFailed", "advInfo is null.");
            callback.onFailed(-1, "advInfo is null.");
        } else {
            callback.onSuccess(advInfo);
            AdMonitorTracker.forObject(advInfo)
                    .setAdTypeCode(7)
                    .warn("op_dataParseSuccess", "离线前贴获取成功");
        }
    }

    /**
     * True when the app supports responsive layout or the device is ultra low end; both fetch
     * paths then call deleteFocusCache.
     */
    private static boolean isResponsiveLayoutSupported() {
        return AppEnvironment.isSupportResponsiveLayout() || DeviceUtils.isUltraLowEndDevice();
    }

    /**
     * 移除缓存中排在首位的焦点广告
     *
     * @param adInfo 广告结构
     * @param extra  上报原因
     */
    public static void deleteFocusCache(AdInfo adInfo, String extra) {
        // Only the bid at index 0 is examined. A match is removed and reported as a bid loss with
        // the given extra, and any later bids stay in the list.
        if (AdUtils2.hasBids(adInfo)) {
            BidInfo bidInfo = adInfo.getBidInfoList().get(0);
            if (AdUtils2.isTemplate126(bidInfo)) {
                LogUtils.d("CacheAdFetch", "delete cache focus ad , bidInfo=" + bidInfo);
                adInfo.getBidInfoList().remove(0);
                BidReporter.reportBidLoss(bidInfo, bidInfo.getType(), extra, null, "");
            }
        }
    }
}
