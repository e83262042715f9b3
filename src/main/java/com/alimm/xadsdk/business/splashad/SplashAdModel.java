/*
 * Decides which splash ad to show on a cold or hot start, and runs the network requests that feed
 * that choice. requestAd leads to doRequest, which takes one of two paths. Type 1 is the real-time
 * cold request: it fills rtAdInfo and rtBidInfo, may download that creative, and then releases the
 * RtRequestFinishListener. Any other type is a pre-request: it writes the raw response to a file,
 * keeps cachedAdInfo in memory, downloads the assets and may schedule periodic regular requests
 * that prune casts from the cache. getAd reads this shared state through chooseAd and records
 * mRequestId and failCode for tracking, so it gives a real-time answer only once the real-time
 * callback has run.
 */
package com.alimm.xadsdk.business.splashad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.responsive.util.DeviceUtil;
import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.connectivity.NetworkStateObserver;
import com.alimm.xadsdk.base.core.AdThreadPoolExecutor;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.RegularInfo;
import com.alimm.xadsdk.base.model.SeatInfo;
import com.alimm.xadsdk.base.net.NetRequestCallback;
import com.alimm.xadsdk.base.utils.AdTrackUtils;
import com.alimm.xadsdk.base.utils.FileUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.business.splashad.analytics.SplashAdAnalytics;
import com.alimm.xadsdk.business.splashad.download.RsDownloadSession;
import com.alimm.xadsdk.info.GlobalInfoManager;
import com.alimm.xadsdk.request.AdRequestHelper;
import com.alimm.xadsdk.request.builder.SplashAdRequestInfo;
import com.youku.mediationad.api.MediationManager;
import com.youku.oneadsdk.base.config.AdConfigManager;
import com.youku.phone.clue.ChildSpan;
import com.youku.phone.clue.ClueTracer;
import com.youku.phone.clue.RootSpan;
import com.youku.responsive.util.ResponsiveUtil;
import com.youku.toutiaobiz.ToutiaoAdConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SplashAdModel {
    private static final String TAG = "SplashAdModel";
    /**
     * Only read here, for the page name and orientation sent with requests and attached to the
     * chosen ad; a null or cleared reference gives an empty name and "portrait".
     */
    protected WeakReference<Activity> activity;
    private Context mContext;
    /**
     * Response of the latest cold real-time request, stored even when it is null. It is checked
     * for the clear-cache mask bit and for the cold CPM-only decision.
     */
    private AdInfo rtAdInfo;
    /**
     * In-memory copy of the pre-request response. Null means getCachedAdInfo parses the response
     * file again on every call. Each type-2 request sets it back to null until its callback posts
     * the new value.
     */
    private AdInfo cachedAdInfo;
    /**
     * First bid of the real-time response. It is null when that response had no ads, or when a
     * higher-priority cached ad replaced a bid that the server marked as no-ad.
     */
    private BidInfo rtBidInfo;
    private RtRequestFinishListener rtRequestFinishListener;
    /**
     * Request id attached to the chosen ad and to error tracking. Several paths overwrite it:
     * chooseAdInfo, tryRtTargetedAd, checkColdStartClearCache, hasPriorityEffectAd and
     * handleRtRequestCallback, so it holds whichever ran last.
     */
    private String mRequestId = "";
    /**
     * Set to true as soon as a real-time bid exists at choice time, even if that bid is then
     * rejected; it is reported with every later error track.
     */
    private boolean rtTargeted = false;
    /**
     * elapsedRealtime base for the cold request. Every cost logged or tracked up to the listener
     * notification is measured from here.
     */
    private long requestStartTime;
    /**
     * Set by notifyRtRequestFinished; in this class it is only read for the debug log in getAd.
     */
    private boolean rtRequestFinished = false;
    /**
     * A single instance is reused across all retries of one pre-request, so its arguments are
     * fixed at the first failure. It is removed and nulled on success and on each new type-2
     * request.
     */
    private Runnable retryRunnable;
    /**
     * Counts pre-request retries; it is sent as the "retry" param and compared with the limit in
     * the callback.
     */
    private int retryTimes = 0;
    /**
     * Interval in seconds between regular requests, taken from the seat info of a successful
     * pre-request. A value of zero or less stops scheduling.
     */
    private long regularTime = 0;
    /**
     * Bound to the main looper, so the constructor may run on any thread. It carries the regular
     * tasks and the main-thread listener notifications.
     */
    private Handler mMainHandler;
    /**
     * Created lazily by scheduleRegularRequest; until then cancelRegularRequest has nothing to
     * remove.
     */
    private RegularRequestTask regularRequestTask = null;
    /**
     * Last reason a selection ended empty. It is "8001" when there is no cached AdInfo or it has
     * zero ads, "8002" when no bid passed the serialization and release-time checks, "8003" when
     * some did but none was chosen, and "7000" when the cold clear-cache flag was set.
     */
    private String failCode;
    /**
     * Read from config on each type-2 request. When true, the response file is deleted only after
     * a pre-request callback with a non-empty message; when false, it is deleted at once at
     * request time.
     */
    private boolean clearCacheSwitch;
    /**
     * Same pattern for the effect asset directory: when true it is cleared after every pre-request
     * callback, and when false it is cleared at request time.
     */
    private boolean clearEffectCache;

    public SplashAdModel(Context context) {
        mContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "SplashAdModel: context = " + context);
        }
    }

    /**
     * 判断creativeWidth、creativeHeight比例是否符合appWidth、 appHeight
     */
    public static boolean isCreativeFitAspect(@NonNull Context context, @NonNull BidInfo bidInfo) {
        // Every non-negative fit type (0, 1, 2 or 3) counts as a fit; only -1 rejects the
        // creative.
        return getAspectFitType(context, bidInfo) >= 0;
    }

    /**
     * 获取素材宽高比与screen宽高比匹配后类型
     *
     * @return 0，素材和screen比例一致
     * 1，素材和screen比例不一致（宽泛匹配，效果类素材使用）
     * 2，通用素材，使用通用规则
     * <p>
     * 另有手机折叠态相关标识:
     * 3，折叠屏展开态，模板支持折叠屏（非效果类素材）
     * <p>
     * <p>
     * -1，比例不符合
     */
    public static int getAspectFitType(@NonNull Context context, @NonNull BidInfo bidInfo) {
        // Phones take the width and app height from GlobalInfoManager, while tablets use the
        // responsive screen size of the given context, so the same creative can fit differently on
        // each.
        final int screenWidth;
        final int screenHeight;
        if (!GlobalInfoManager.getInstance().isTablet()) {
            screenWidth = GlobalInfoManager.getInstance().getScreenWidth();
            screenHeight = GlobalInfoManager.getInstance().getAppScreenHeight();
        } else {
            screenWidth = ResponsiveUtil.getResponsiveScreenWidth(context);
            screenHeight = ResponsiveUtil.getResponsiveScreenHeight(context);
        }
        int creativeWidth = bidInfo.getCreativeWidth();
        int creativeHeight = bidInfo.getCreativeHeight();

        LogUtils.i(TAG, "isCreativeFitAspect: context = " + context + ", appWidth = " + screenWidth + ", appHeight = " + screenHeight
                + ", creativeWidth = " + creativeWidth + ", creativeHeight = " + creativeHeight);
        // Guards the division in the ratio below. Invalid sizes count as a strict fit, so the
        // creative is shown rather than rejected. Only after this guard is the exact 1080x1920
        // common-asset case checked, and it applies whatever the screen size.
        if (screenHeight == 0 || creativeWidth == 0) {
            // 防止非法参数
            LogUtils.w(TAG, "isCreativeFitAspect: 严格符合比例");
            return 0;
        }

        //通用素材开关开启，并且素材为1080x1920的通用素材,此时使用通用素材适配规则，其它情况仍走原有逻辑
        if (isCommonResEnabled() && creativeWidth == 1080 && creativeHeight == 1920) {
            LogUtils.w(TAG, "isCreativeFitAspect: 通用素材，使用通用适配规则");
            return 2;
        }

        // 素材宽高比计算公式
        // (bannerHeight/bannerWidth) / (appHeight / appWidth)
        float aspectRatio = creativeHeight * 1f * screenWidth / creativeWidth / screenHeight;
        // 使用比例的绝对值去判断是否在浮动的比例阈值之内
        int aspectRatioThreshold = SplashAdConfig.getInstance().getAspectRatioThreshold();
        // Subtracting the threshold and comparing with 1e-6 lets a ratio that sits exactly at the
        // threshold pass despite float rounding.
        if (Math.abs(aspectRatio - 1) - (aspectRatioThreshold / 100f) <= 1e-06F) {
            LogUtils.w(TAG, "isCreativeFitAspect: 严格符合, aspectRatio = " + aspectRatio +
                    ", threshold = " + aspectRatioThreshold + ", templateId = " + bidInfo.getTemplateId());
            return 0;
        }

        //折叠屏手机适配放开
        if (!bidInfo.isNewEffect()) {
            // Only non-effect creatives reach this branch. Their single exception is the
            // fold-screen case; otherwise they are rejected, while effect creatives fall through
            // to the wider threshold below.
            String foldSupportIds = AdConfigManager.getInstance().getConfig("one_ad_config", "foldSplashSupportIds", "363_1000312_1000321_522_");
            // The config value is a list of ids, each followed by "_", so the template id gets the
            // same suffix before the contains check.
            String templateId = bidInfo.getTemplateId() + "_";

            // Type 3 needs three things: the fold is expanded, the template is listed, and the
            // model is not in the blocklist below.
            if (DeviceUtil.isFoldExpand() && foldSupportIds.contains(templateId)) {
                String buildModel = Build.MODEL;
                String disableSplashAdFoldModels = AdConfigManager.getInstance().getConfig("one_ad_config", "disableSplashAdFoldModels", "ALT-AL10");
                // A null blocklist from config disables the fold exception entirely rather than
                // allowing every model.
                if (disableSplashAdFoldModels != null && !disableSplashAdFoldModels.contains(buildModel)) {
                    LogUtils.e(TAG, "isCreativeFitAspect: 折叠屏符合, aspectRatio = " + aspectRatio +
                            ", threshold = " + aspectRatioThreshold + ", templateId = " + bidInfo.getTemplateId() + ", " +
                            "" + buildModel + ", disableModels = " + disableSplashAdFoldModels);
                    return 3;
                }
            }

            LogUtils.e(TAG, "isCreativeFitAspect: 不符合, aspectRatio = " + aspectRatio +
                    ", threshold = " + aspectRatioThreshold + ", templateId = " + bidInfo.getTemplateId());
            return -1;
        }

        // 使用比例的绝对值去判断是否在浮动的比例阈值之内 , 效果类素材使用以下阈值
        int effectAspectRatioThreshold = SplashAdConfig.getInstance().getEffectAspectRatioThreshold();
        // Effect creatives that failed the strict threshold get a second chance with this
        // separate, configurable threshold, which gives type 1.
        if (Math.abs(aspectRatio - 1) - (effectAspectRatioThreshold / 100f) <= 1e-06F) {
            LogUtils.w(TAG, "isCreativeFitAspect: 宽泛符合, aspectRatio = " + aspectRatio +
                    ", threshold = " + effectAspectRatioThreshold + ", templateId = " + bidInfo.getTemplateId());
            return 1;
        }

        LogUtils.e(TAG, "isCreativeFitAspect: 不符合, aspectRatio = " + aspectRatio +
                ", threshold = " + effectAspectRatioThreshold + ", templateId = " + bidInfo.getTemplateId());
        return -1;
    }

    /*通用素材适配规则开关*/
    private static boolean isCommonResEnabled() {
        // Starts false so that any exception from the config lookup turns common-asset matching
        // off, even though the config default itself is true.
        boolean enableSplashCommonRes = false;
        try {
            enableSplashCommonRes = AdConfigManager.getInstance().getConfig("one_ad_config", "enableSplashCommonRes", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enableSplashCommonRes;
    }

    /**
     * Synchronized on this model. The result comes from chooseAd; a chosen bid is stamped with
     * page, orientation, start kind, request id and day count before it is returned. When nothing
     * is chosen, the failCode left by the selection path is tracked and null is returned.
     */
    public synchronized BidInfo getAd(boolean isCold) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "getAd: coldStart = " + isCold + ", mRtRequestFinished = " + rtRequestFinished);
        }

        BidInfo bidInfo = chooseAd(isCold);

        // The request time is the one recorded by requestAd on each type-2 request, so the day
        // count measures how old the pre-request data may be.
        long reqTime = SplashAdAnalytics.getInstance().getAdRequestTime(mContext);
        long cur = System.currentTimeMillis();
        int daysBetween = SplashAdUtils.daysBetween(reqTime, cur);
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "getAd: daysSinceRequest = " + daysBetween + ", reqTime = " + reqTime);
        }
        if (bidInfo != null) {
            // Stamps type 12, the same ad type value that the tracking calls in this class pass.
            bidInfo.setType(12);
            bidInfo.putExtend("page_name", getLocalClassName());
            bidInfo.putExtend("page_orientation", getPageOrientation());
            bidInfo.putExtend("is_cold", isCold ? "1" : "0");
            bidInfo.putExtend("reqid", mRequestId);
            bidInfo.putExtend("days_since_request", String.valueOf(daysBetween));
            return bidInfo;
        }

        if (LogUtils.DEBUG) {
            LogUtils.e(TAG, "没有数据，不展示开屏, getAd: daysSinceRequest = " + daysBetween + ", reqTime = " + reqTime);
        }

        // failCode may be stale from an earlier call if the path that returned null this time did
        // not set it, for example the cold debug switch.
        SplashAdUtils.trackError(mRequestId, failCode, isCold, rtTargeted, daysBetween);

        return null;
    }

    /**
     * Used both when building request params and when stamping the chosen ad. An empty string
     * means no activity is held.
     */
    String getLocalClassName() {
        if (activity == null || activity.get() == null) {
            return "";
        }

        // Takes one strong reference so the activity cannot be cleared between the check and the
        // call.
        Activity activity = this.activity.get();
        if (activity == null) {
            return "";
        }

        return activity.getLocalClassName();
    }

    private String getPageOrientation() {
        //默认竖屏
        String orientation = "portrait";

        // Falls back to portrait when no activity is held; "landscape" comes only from
        // isLandscape, which always answers false on tablets.
        if (activity == null || activity.get() == null) {
            return orientation;
        }

        Activity activity = this.activity.get();
        if (activity == null) {
            return orientation;
        }

        if (isLandscape(activity)) {
            orientation = "landscape";
        }

        return orientation;
    }

    /**
     * Returns the seat list untouched when rotation is switched off or cpdNum is zero or less.
     * Otherwise it drops serialized, out-of-window and, on hot start, interactive bids. It then
     * draws one CPD group from a weighted list and keeps non-CPD bids plus only the CPD bids of
     * that group.
     */
    private List<BidInfo> filterCpdBidInfos(@NonNull AdInfo adInfo, @NonNull StringBuilder rejectReason, boolean isColdStart) {
        List<BidInfo> bidInfos = adInfo.getBidInfoList();
        //开启cpd轮播效果
        boolean enableSplashHandleCPD = AdConfigManager.getInstance().getConfig("one_ad_config", "enableSplashHandleCPD", true);
        if (!enableSplashHandleCPD) {
            return bidInfos;
        }

        SeatInfo seatInfo = adInfo.getDefaultSeatInfo();
        // A missing default seat counts as cpdNum 0, so no rotation happens.
        int cpdNum = seatInfo != null ? adInfo.getDefaultSeatInfo().getCpdNum() : 0;
        if (LogUtils.DEBUG) {
            LogUtils.w(TAG, "当前总的轮播数为" + cpdNum);
        }
        // Returning here also means nothing is written to rejectReason.
        if (cpdNum <= 0) {
            return bidInfos;
        }

        List<BidInfo> temp = new ArrayList<>();
        List<String> groupIds = new ArrayList<>();//轮播通道

        for (int i = 0, size = bidInfos.size(); i < size; i++) {
            BidInfo bidInfo = bidInfos.get(i);
            if (bidInfo == null) {
                continue;
            }

            // 1. 检测素材是否合法
            if (!isNotSerialized(bidInfo)) {
                // Reject codes passed to recordFilter are opaque to this class; they are only
                // joined into the tracking string and looked up for the debug log.
                recordFilter(rejectReason, i, 12006, bidInfo);
                continue;
            }
            if (!isInReleaseTime(bidInfo)) {
                recordFilter(rejectReason, i, 12005, bidInfo);
                continue;
            }

            // 2. 非冷启动不展示交互类开屏广告
            boolean isInteractive = SplashAdUtils.isInteractiveTemplate(bidInfo);
            if (!isColdStart && isInteractive) {
                recordFilter(rejectReason, i, 12001, bidInfo);
                continue;
            }

            if (bidInfo.isCPD()) {
                //根据通道的数量计算出对应的group数
                int count = bidInfo.getGroupInfo().getRegisterAmount();
                // Each CPD bid adds its group id registerAmount times, which weights the draw. For
                // example, group A with 2 and group B with 1 gives [A, A, B].
                for (int k = 0; k < count; k++) {
                    groupIds.add(bidInfo.getGroupId());
                }
            }

            temp.add(bidInfo);
        }

        if (LogUtils.DEBUG) {
            LogUtils.w(TAG, "当前轮播表" + groupIds.toString() + ", 选择前" + cpdNum + "个");
        }

        //选择key
        int random = new Random().nextInt(cpdNum * 1000) % cpdNum;//根据cpdNum 设置随机数
        // Random.nextInt(cpdNum * 1000) % cpdNum gives 0..cpdNum-1. With cpdNum 3 and [A, A, B], A
        // wins two times in three. If the list is shorter than cpdNum, say [A, B] with cpdNum 3, a
        // draw of 2 gives "", and every CPD bid is then dropped while non-CPD bids remain.
        String chooseKey = random > groupIds.size() - 1 ? "" : groupIds.get(random);

        if (LogUtils.DEBUG) {
            LogUtils.e(TAG, "随机选中" + chooseKey);
        }

        // Holds the final list. Indexes recorded in the loop below are positions in temp, not in
        // the original seat list.
        List<BidInfo> bidInfoList = new ArrayList<>();

        for (int i = 0, size = temp.size(); i < size; i++) {
            BidInfo bidInfo = temp.get(i);
            if (bidInfo == null) {
                continue;
            }

            // Non-CPD bids always pass this stage; CPD bids pass only when their group id equals
            // the drawn key.
            if (bidInfo.isCPD() && !chooseKey.equals(bidInfo.getGroupId())) {
                recordFilter(rejectReason, i, 12009, bidInfo);
                continue;
            }

            bidInfoList.add(bidInfo);
        }

        return bidInfoList;
    }

    private BidInfo chooseAd(boolean isColdStart) {
        // 1. 检查实时数据
        // 冷启动下使用实时数据
        if (isColdStart) {
            // Only cold starts may use real-time data; a hot start goes straight to cached
            // selection. The steps run in this order: clear-cache flag, debug switch, then the
            // real-time bid.
            Log.d(TAG, "chooseAd: " + rtAdInfo);
            // A real-time response carrying the clear-cache bit wins over everything: no splash is
            // shown, and the cached files are deleted in the background.
            if (checkColdStartClearCache()) {
                //返回 不展示开屏
                return null;
            }

            // The debug switch returns null without touching failCode, so only the earlier value
            // can be tracked.
            if (SplashAdUtils.isColdSplashDebug()) {
                Log.e(TAG, "chooseAd: ==========================开屏性能测试[debug.ad.coldSplashPref]=====================");
                return null;
            }

            // When the real-time bid is rejected, control falls through to cached selection, so
            // the cache acts as the fallback.
            if (tryRtTargetedAd()) {
                return rtBidInfo;
            }
        }

        // 2. 检查缓存数据
        return selectBidInfo(isColdStart, true);
    }


    /**
     * Does its work only in debug builds; it prints the index, code, group id and the readable
     * reason from SplashAdUtils.
     */
    private void logBidInfo(int i, int reason, BidInfo bidInfo) {
        if (LogUtils.DEBUG) {
            String showContent = "[" + i + "][code_" + reason + "][ca_" + (bidInfo != null ? bidInfo.getGroupId() : "") + "]" +
                    "：说明 = " + SplashAdUtils.getRejectReason(reason);
            LogUtils.i(TAG, showContent);
        }
    }

    /*
    * 端上主动请求Mediation广告
    * 如果该广告需要端上Mediation中绑定竞价事件，则展示
    * 如果未绑定竞价事件，则不展示
    * */
    private boolean isMediationBlocked(BidInfo bidInfo) {
        // A null bid counts as blocked. Non-effect bids always pass. Effect bids that
        // MediationManager reports as client-requested pass only when it also reports a single
        // bound event.
        if (bidInfo == null) {
            return true;
        }

        if (!bidInfo.isEffect()) {
            return false;
        }

        if (MediationManager.getInstance().isClientRequestAd(bidInfo)) {
            return !MediationManager.getInstance().isSingleBindEventAd(bidInfo);
        }

        return false;
    }

    /**
     * Walks the chosen AdInfo and applies the checks in a fixed order; the first bid passing all
     * of them wins. With trackFilter true, the whole list is walked so that every bid gets a code,
     * and then the string is tracked. With trackFilter false, it is a silent probe that returns
     * the first winner at once.
     */
    private BidInfo selectBidInfo(boolean isColdStart, boolean trackFilter) {
        // Computed before chooseAdInfo and from the real-time state only. It decides whether the
        // raw seat list is used or the CPD-filtered one.
        final boolean isColdCpmAd = isColdCpmAd(isColdStart);
        // Side effect: this overwrites mRequestId with the cached request id, or sets failCode to
        // "8001".
        final AdInfo finalAdInfo = chooseAdInfo(isColdStart);
        if (finalAdInfo == null) {
            return null;
        }

        BidInfo preferBidInfo = null;
        boolean hasValidAsset = false;
        StringBuilder rejectReason = new StringBuilder();

        final List<BidInfo> bidInfos;
        // The CPM path skips filterCpdBidInfos, which is why the serialization and release-time
        // checks have to run again in the loop below.
        if (isColdCpmAd) {
            bidInfos = finalAdInfo.getBidInfoList();
        } else {
            bidInfos = filterCpdBidInfos(finalAdInfo, rejectReason, isColdStart);
        }

        // A null bid list ends the selection without setting failCode or tracking anything.
        if (bidInfos == null) {
            return null;
        }

        for (int i = 0, size = bidInfos.size(); i < size; i++) {
            BidInfo bidInfo = bidInfos.get(i);
            if (bidInfo == null) {
                continue;
            }

            // 1. 检测素材是否合法
            if (!isNotSerialized(bidInfo)) {
                // On the filtered path these checks repeat ones already passed; on the CPM path
                // they are the only ones.
                recordFilter(rejectReason, i, 12006, bidInfo);
                continue;
            }
            if (!isInReleaseTime(bidInfo)) {
                recordFilter(rejectReason, i, 12005, bidInfo);
                continue;
            }
            // Set once any bid passes both validity checks; it later chooses failCode "8003" over
            // "8002".
            hasValidAsset = true;

            // In cold CPM mode, bids that pass the ad-source check but are not CPM are rejected;
            // other bids go on.
            if (isColdCpmAd && bidInfo.isYoukuAd() && !bidInfo.isCPM()) {
                recordFilter(rejectReason, i, 12010, bidInfo);
                continue;
            }

            // 2. 非冷启动不展示交互类开屏广告
            boolean isInteractive = SplashAdUtils.isInteractiveTemplate(bidInfo);
            if (!isColdStart && isInteractive) {
                recordFilter(rejectReason, i, 12001, bidInfo);
                continue;
            }

            // 3. 要求素材已经下载缓存
            if (!isAssetCached(bidInfo)) {
                // Only fully downloaded assets can be shown; the same check decides whether
                // real-time bids are used.
                recordFilter(rejectReason, i, 12002, bidInfo);
                continue;
            }

            // 过滤端上主动请求Mediation广告
            if (isMediationBlocked(bidInfo)) {
                recordFilter(rejectReason, i, 12011, bidInfo);
                continue;
            }

            // 4. 要求次级兜底广告比例正确
            if (!isSecondaryRatioValid(bidInfo)) {
                recordFilter(rejectReason, i, 12012, bidInfo);
                continue;
            }

            // 5. 要求有效频次
            if (SplashAdUtils.checkInValidFreq(bidInfo)) {
                recordFilter(rejectReason, i, 12013, bidInfo);
                continue;
            }

            // After the first winner, later qualifying bids are still recorded with their own
            // code, so the tracked string lists every candidate.
            if (preferBidInfo != null) {
                recordFilter(rejectReason, i, 12007, bidInfo);
                continue;
            }

            // 选中当前的素材
            recordFilter(rejectReason, i, 12000, bidInfo);
            // The probe mode used by handleRtRequestCallback stops at the first winner and tracks
            // nothing.
            if (!trackFilter) {
                return bidInfo;
            }
            preferBidInfo = bidInfo;
        }

        // The tracked string joins "code#groupId#index#creativeId;" for each bid visited, for
        // example "12002#g1#0#c9;12000#g2#1#c7;".
        if (trackFilter) {
            SplashAdUtils.trackFilter(preferBidInfo, rejectReason.toString(), mRequestId, isColdStart);
        }

        if (preferBidInfo != null) {
            if (LogUtils.DEBUG) {
                LogUtils.i(TAG, "使用缓存数据, chooseAd: bidInfo = " + preferBidInfo);
            }
            return preferBidInfo;
        }

        // Reached only when no bid was chosen; a successful selection leaves failCode as it was.
        failCode = hasValidAsset ? "8003" : "8002";
        return null;
    }

    /**
     * 冷启动时是否只使用缓存中的CPM广告数据
     *
     * @param isColdStart 是否是冷启动
     * @return true 使用CPM广告；false 处理原逻辑
     */
    private boolean isColdCpmAd(boolean isColdStart) {
        // Returns true only when the switch is on, the start is cold and a real-time response
        // exists. In addition, the real-time bid must either be absent, or not come from a client
        // AdInfo and carry the server no-ad marker. For example, a cold response with zero ads
        // gives rtBidInfo null and so true.
        boolean enableSplashColdCPM = AdConfigManager.getInstance().getConfig("one_ad_config", "enableSplashColdCPM", true);
        if (!enableSplashColdCPM) {
            return false;
        }

        if (!isColdStart) {
            // 非冷启动不处理
            return false;
        }

        // A local copy is read once, so the checks below all see the same response.
        AdInfo rtAdInfo = this.rtAdInfo;
        if (rtAdInfo == null) {
            // 没有实时广告信息
            return false;
        }

        // This check runs before the client AdInfo check, so a client response without a bid still
        // enables CPM-only mode.
        if (rtBidInfo == null) {
            //实时请求无广告
            return true;
        }

        if ("1".equals(rtAdInfo.getExtension("data_is_client_adInfo"))) {
            //是 mediation 客户端竞价不处理
            return false;
        }

        // 服务器竞价也无广告
        if ("1".equals(rtBidInfo.getClientExtra("data_is_server_no_ad"))) {
            return true;
        }

        return false;
    }

    /**
     * 记录筛选结果
     */
    private void recordFilter(StringBuilder filterResult, int index, int rejectReason, BidInfo bidInfo) {
        //记录筛选结果+通道id+位置+creativeId
        filterResult
                .append(rejectReason)
                .append("#")
                .append(bidInfo.getGroupId())
                .append("#")
                .append(index)
                .append("#")
                .append(bidInfo.getCreativeId())
                .append(";");

        // 记录通道拒绝的原因（便于分析）
        logBidInfo(index, rejectReason, bidInfo);
    }

    /**
     * Source of every cached selection. An empty or missing cache sets failCode "8001"; otherwise
     * its request id becomes mRequestId.
     */
    private AdInfo chooseAdInfo(boolean isColdStart) {
        // 使用缓存数据
        final AdInfo finalAdInfo = getCachedAdInfo();
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "chooseAd: cold = " + isColdStart + ", hasAdInfo = " + (finalAdInfo != null));
        }
        // A zero ad count is treated the same as no cache at all.
        if (finalAdInfo == null || finalAdInfo.getAdCount() <= 0) {
            failCode = "8001";
            return null;
        }

        mRequestId = finalAdInfo.getRequestId();
        return finalAdInfo;
    }

    /**
     * When cachedAdInfo is null, the file is parsed on every call and the result is not stored
     * back in the field.
     */
    private AdInfo getCachedAdInfo() {
        return cachedAdInfo != null ? cachedAdInfo : getAdInfoFromCache();
    }

    /**
     * The checks run in this order: a bid must exist, its asset must be cached, its secondary
     * creative ratio must be valid, and then its own aspect ratio. Any failure or exception
     * returns false, and chooseAd then falls back to the cache.
     */
    private boolean tryRtTargetedAd() {
        try {
            if (rtBidInfo == null) {
                return false;
            }

            // 实时数据有定向且素材下载完成
            Log.d(TAG, "chooseAd: hasBidInfo = " + rtBidInfo);
            // Set before the asset check, so a bid that is rejected later still counts as targeted
            // in error tracking.
            rtTargeted = true;
            // Uncached real-time assets are not downloaded here; any download happens in
            // handleRtRequestCallback before the listener is released.
            if (!isAssetCached(rtBidInfo)) {
                LogUtils.w(TAG, "实时数据未缓存, chooseAd: has target, no asset.");
                return false;
            }

            // The aspect check applies only to new-effect bids, and only when the config switch is
            // on.
            boolean ratioCheck = SplashAdConfig.getInstance().isEnableEffectRatioCheck() && rtBidInfo.isNewEffect();
            // Prefers the activity so tablet sizing uses its responsive size; otherwise it uses
            // the application context.
            Context context = activity != null ? activity.get() : null;
            if (context == null) {
                context = AdSdkManager.getInstance().getAppContext();
            }

            // With no context at all, the ratio is treated as valid rather than rejecting the bid.
            boolean ratioValid = !ratioCheck || context == null || isCreativeFitAspect(context, rtBidInfo);

            // 校验次级素材比例
            if (!isSecondaryRatioValid(rtBidInfo)) {
                // An invalid secondary ratio is tracked with the same code used for the 12012
                // rejection in cached selection.
                if (LogUtils.DEBUG) {
                    LogUtils.i(TAG, "超级聚焦，新版本校验素材，chooseAd: targetedAdBidInfo = " + rtBidInfo);
                }
                HashMap<String, String> extraInfo = new HashMap<>();
                AdTrackUtils.trackAd(rtBidInfo, 12, String.valueOf(12012), extraInfo, null);
                return false;
            }

            // 效果类素材比例检查不符合时，优先请求缓存数据
            if (!ratioValid) {
                // A ratio mismatch is tracked with the flag rt_creative_not_fit so it can be told
                // apart from other real-time rejections.
                HashMap<String, String> extraInfo = new HashMap<>();
                extraInfo.put("rt_creative_not_fit", "1");
                AdTrackUtils.trackAd(rtBidInfo, 12, String.valueOf(105), extraInfo, null);
                LogUtils.w(TAG, "实时数据素材比例不符合, chooseAd: has target, ratio not fit.");
                return false;
            }

            if (LogUtils.DEBUG) {
                LogUtils.i(TAG, "使用实时数据，chooseAd: targetedAdBidInfo = " + rtBidInfo);
            }
            // Only an accepted real-time bid moves mRequestId to the real-time request id and
            // marks the bid as targeted with req_type 1.
            mRequestId = rtAdInfo.getRequestId();
            rtBidInfo.putExtend("req_type", String.valueOf(1));
            rtBidInfo.putExtend("targeted", "1");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean checkColdStartClearCache() {
        // Mask bit 2 of the real-time response asks for the cache to be cleared; a null response
        // never does.
        if (hasAttributeFlag(rtAdInfo)) {
            //需要清除缓存，不展示开屏
            clearColdCacheAsync();
            // Sets mRequestId and failCode "7000" so that getAd tracks this empty result against
            // the real-time request.
            mRequestId = rtAdInfo.getRequestId();
            failCode = "7000";
            Log.e(TAG, "checkColdStartNeedClearCache: 开屏清楚缓存，不展示开屏");
            return true;
        }

        return false;
    }

    /**
     * Only interactive bids with a secondary creative on non-pad devices are measured, and only
     * while the fallback feature is on. Secondary creatives on template 522 are skipped. Every
     * other case, and any exception, counts as valid.
     */
    private boolean isSecondaryRatioValid(@NonNull BidInfo bidInfo) {
        try {
            if (SplashAdConfig.getInstance().isFallbackAdEnabled()) {
                // Pads always pass, so tablet layouts never reject a secondary creative.
                if (DeviceUtil.isPad(AdSdkManager.getInstance().getAppContext())) {
                    return true;
                }
                // 非交互类素材无需判断
                if (!SplashAdUtils.isInteractiveTemplate(bidInfo)) {
                    return true;
                }

                if (bidInfo.getSecondaryBidInfo() == null) {
                    return true;
                }

                if (SplashAdUtils.isCreativeTemplate522(bidInfo.getSecondaryBidInfo())) {
                    return true;
                }

                BidInfo secondaryBidInfo = bidInfo.getSecondaryBidInfo();

                // 使用比例的绝对值去判断是否在浮动的比例阈值之内
                int creativeWidth = secondaryBidInfo.getCreativeWidth();
                int creativeHeight = secondaryBidInfo.getCreativeHeight();
                // The secondary creative is compared with the configured splash size, not the
                // screen size used by getAspectFitType.
                float splashWidth = SplashAdConfig.getInstance().getSplashWidth();
                float splashHeight = SplashAdConfig.getInstance().getSplashHeight();

                // 素材宽高比与开屏宽高比的比值
                float aspectRatio = creativeHeight * 1f * splashWidth / creativeWidth / splashHeight;
                // 使用比例的绝对值去判断是否在浮动的比例阈值之内
                int aspectRatioThreshold = SplashAdConfig.getInstance().getAspectRatioThreshold();
                // Example: a 1080x1920 secondary creative on a 1080x2160 splash gives
                // 1920*1080/1080/2160 ≈ 0.889, off by about 0.111, which is valid if the threshold
                // were 20.
                if (LogUtils.DEBUG) {
                    LogUtils.i(TAG, "素材比例校验 width = " + creativeWidth + ", height = " + creativeHeight
                            + ", creativeWidth = " + splashWidth + ", creativeHeight = " + splashHeight
                            + ", threshold = " + aspectRatioThreshold + ", ratio = " + aspectRatio);
                }

                // Unlike getAspectFitType, there is no epsilon here; a plain greater-than compare
                // rejects the ratio.
                if (Math.abs(aspectRatio - 1) > (aspectRatioThreshold / 100f)) {
                    //不符合比例
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Valid is also the result when the feature is off.
        return true;
    }

    /**
     * Scans cached bids in order, skipping serialized, out-of-window, interactive and uncached
     * ones. The first new-effect bid it meets returns false, and the first bid ranked above
     * effects returns true; other bids are passed over. It also sets mRequestId, or failCode
     * "8001" when the cache is empty.
     */
    private boolean hasPriorityEffectAd() {
        // Called before requestAd clears cachedAdInfo, so the in-memory copy is used when present.
        AdInfo adInfoCache = cachedAdInfo == null ? getAdInfoFromCache() : cachedAdInfo;

        if (adInfoCache == null || adInfoCache.getAdCount() <= 0) {
            failCode = "8001";
            return false;
        }
        mRequestId = adInfoCache.getRequestId();
        List<BidInfo> bidInfoList = adInfoCache.getBidInfoList();
        // List order matters: with an effect bid at index 0 and a priority bid at index 1, the
        // result is false.
        for (BidInfo bidInfo : bidInfoList) {
            if (!isNotSerialized(bidInfo)) {
                continue;
            }
            if (!isInReleaseTime(bidInfo)) {
                continue;
            }

            boolean isInteractive = SplashAdUtils.isInteractiveTemplate(bidInfo);
            if (isInteractive) {
                continue;
            }

            if (!isAssetCached(bidInfo)) {
                continue;
            }

            if (bidInfo.isNewEffect()) {
                return false;
            }

            if (bidInfo.isPriorityHighThanEffect()) {
                return true;
            }
        }

        return false;
    }

    private boolean isInReleaseTime(@NonNull BidInfo bidInfo) {
        // Release times are compared in seconds, and both ends are inclusive: a bid whose end time
        // equals the current second is still in its window.
        long now = System.currentTimeMillis() / 1000;
        return bidInfo.getReleaseStartTime() <= now && bidInfo.getReleaseEndTime() >= now;
    }

    /**
     * Delegates to the cache manager with its second flag set to true; both the real-time and
     * cached paths use this same check.
     */
    private boolean isAssetCached(@NonNull BidInfo bidInfo) {
        return SplashAdCacheManager.getInstance().isAssetCached(bidInfo, true);
    }

    /**
     * 判断素材是否未被串行化
     */
    private boolean isNotSerialized(@NonNull BidInfo bidInfo) {
        // A bid without group info counts as not serialized.
        return bidInfo.getGroupInfo() == null || !bidInfo.getGroupInfo().isSerialized();
    }

    /**
     * A delay below zero runs the request at once on the calling thread; any other value posts a
     * RequestRunnable to the pool with that delay. Only type 2 resets retry state, clears
     * cachedAdInfo and records the request time.
     */
    public void requestAd(final int requestType, final boolean isCold, int delay) {
        boolean skipHotEffect = false;
        // Type 2 cancels any pending retry so a new hot request never runs alongside an old retry
        // chain.
        if (requestType == 2) {
            retryTimes = 0;
            if (retryRunnable != null) {
                AdThreadPoolExecutor.removeTask(retryRunnable);
                retryRunnable = null;
            }

            // 热启动请求，重置数据
            if (AdConfigManager.getInstance().getConfig("one_ad_config", "disableSplashHotReq", false)) {
                // Must run before cachedAdInfo is cleared below, so it can reuse the in-memory
                // response instead of parsing the file.
                skipHotEffect = hasPriorityEffectAd();
            }
            // Clearing this makes getAd read the response file until the pre-request callback
            // posts fresh data.
            cachedAdInfo = null;
            // Both switches are read before the callback runs, and the callback uses the stored
            // values.
            clearCacheSwitch = AdConfigManager.getInstance().getConfig("one_ad_config", "enableClearSplashCacheSwitch", true);
            clearEffectCache = AdConfigManager.getInstance().getConfig("one_ad_config", "enableClearSplashEffectCache", true);
            // With a switch off, the cache is cleared right away; with it on, clearing is deferred
            // to the callback.
            if (!clearCacheSwitch) {
                clearSplashCacheAsync();
            }
            if (!clearEffectCache) {
                clearEffectCacheAsync();
            }
            // This timestamp drives the days_since_request value reported by getAd.
            SplashAdAnalytics.getInstance().recordRequestTime(mContext, System.currentTimeMillis());
        }
        // The delay is passed as is; retry and regular scheduling in this class pass seconds
        // multiplied by 1000.
        if (delay < 0) {
            doRequest(requestType, isCold, skipHotEffect);
        } else {
            AdThreadPoolExecutor.postDelayed(new RequestRunnable(isCold, requestType, skipHotEffect), delay);
        }
    }

    private boolean isLandscape(@NonNull Activity activity) {
        try {
            //横屏状态 并且 不为平板，为横屏视频
            boolean isLandscape = isOrientationLandscape(activity) && !GlobalInfoManager.getInstance().isTablet();
            // The result is true only for landscape orientation on non-tablets; any exception
            // gives false.
            return isLandscape;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断 activity 是否为横屏状态
     */
    private boolean isOrientationLandscape(Activity activity) {
        // Any configuration orientation other than portrait, or a responsive height smaller than
        // the width, counts as landscape.
        return (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                || ResponsiveUtil.getResponsiveScreenHeight(activity) < ResponsiveUtil.getResponsiveScreenWidth(activity);
    }


    /**
     * Builds the shared params, then splits into two paths. Type 1 is the real-time cold request,
     * handled by handleRtRequestCallback. Every other type is a pre-request with retry, cache
     * clearing, regular scheduling and handlePreRequestCallback.
     */
    private void doRequest(final int requestType, final boolean isCold, boolean skipHotEffect) {
        Map<String, String> params = new HashMap<>(16);
        params.put("req_type", String.valueOf(requestType));
        params.put("is_cold", isCold ? "1" : "0");
        //冷请求 ay=0，其他请求 ay=1
        params.put("ay", String.valueOf(requestType == 1 ? 0 : 1));

        // Page name and orientation go into the SplashAdUtils extras map, and all of its entries
        // are then copied into params.
        SplashAdUtils.putExtra("page_name", getLocalClassName());
        SplashAdUtils.putExtra("page_orientation", getPageOrientation());
        params.putAll(SplashAdUtils.getExtras());

        // 请求开始埋点
        SplashPerformance.getInstance().start()
                .addExtend("req_type", String.valueOf(requestType))
                .addExtend("is_cold", isCold ? "1" : "0")
                .addExtend("ad_type", String.valueOf(12));
        // Only type 1 opens the cold-request trace span; notifyRtRequestFinished ends that same
        // span by name.
        if (requestType == 1) {
            //冷请求当做一棵树
            ClueTracer.startSpan("requestColdSplashAd", ClueTracer.getTraceableByName("ykBOOT", RootSpan.class));
            // 冷启动请求
            requestStartTime = SystemClock.elapsedRealtime();
            // The ids of ads already cached for the current time are sent, both in the request
            // info and as the cachelist param.
            String cachelist = SplashAdCacheManager.getInstance().getAdvIds(System.currentTimeMillis());
            // With internet the real-time timeout is used; without it, the bid timeout is used for
            // both connect and read.
            int timeout = NetworkStateObserver.getInstance().hasInternet() ?
                    SplashAdConfig.getInstance().getRtTimeout() : SplashAdConfig.getInstance().getBidTimeout();
            SplashAdRequestInfo splashAdRequestInfo = new SplashAdRequestInfo()
                    .setColdStart(isCold)
                    .setRequestType(requestType)
                    .setRetryTimes(0)
                    .setConnectTimeout(timeout)
                    .setReadTimeout(timeout)
                    .setCacheList(cachelist)
                    .setPreRequestId(SplashAdCacheManager.getInstance().getPreRequestId());
            // When preloading is on, a token fetched for ad type 12 is added as an extra param,
            // but only if it is non-empty.
            if (SplashAdConfig.getInstance().isSplashPreloadEnabled()) {
                String csjToken = ToutiaoAdConfig.getToutiaoToken(12);
                Log.w(TAG, "requestAd: getCsjToken " + !TextUtils.isEmpty(csjToken));
                if (!TextUtils.isEmpty(csjToken)) {
                    // 直接添加到参数中
                    splashAdRequestInfo.addExtraParams("csj_token", csjToken);
                }
            }

            // cachelist and pre_cache_date are added only on the cold path.
            params.put("cachelist", cachelist);
            //pre_cache_date 字段，该字段用于标识预请求 splashCache 的缓存时间
            params.put("pre_cache_date", SplashAdCacheManager.getInstance().getAdCacheDate());

            // The callback is then not delivered on the main thread, and notifyRtRequestFinished
            // moves to the main thread on its own.
            if (SplashAdConfig.getInstance().isRtNotifyMainThread()) {
                splashAdRequestInfo.setMainThreadCallback(false);
            }

            // This callback is the only place that sets rtAdInfo and rtBidInfo.
            SplashAdRequester.requestAd(splashAdRequestInfo, params, new SplashAdRequestCallback() {
                @Override
                public void onRequestFinished(AdInfo adInfo, int nAdCount, String message) {
                    // 处理请求数据
                    handleRtRequestCallback(isCold, adInfo, nAdCount);
                }
            });
            // The cold path ends here; the retry param, device params and pre-request handling
            // below never apply to it.
            return;
        }

        // 预请求（热启动请求）
        params.put("retry", String.valueOf(retryTimes));

        // Device ids and sizes go only with the first attempt, so retries send fewer params.
        if (retryTimes == 0) {
            //重试时免传入相关参数
            GlobalInfoManager globalInfoManager = GlobalInfoManager.getInstance();
            String[] params_keys;
            // Adding a key means adding both an entry here and a matching case below.
            params_keys = new String[]{"oaid", "im", "aid", "dvw", "dvh", "device_height"};
            for (String key : params_keys) {
                switch (key) {
                    case "oaid":
                        params.put(key, globalInfoManager.getOaid());
                        break;
                    case "im":
                        params.put(key, globalInfoManager.getImei());
                        break;
                    case "aid":
                        params.put(key, globalInfoManager.getAndroidId());
                        break;
                    case "dvw":
                        params.put(key, globalInfoManager.getScreenWidth() + "");
                        break;
                    case "dvh":
                        params.put(key, globalInfoManager.getAppScreenHeight() + "");
                        break;
                    case "device_height":
                        params.put(key, globalInfoManager.getScreenHeight() + "");
                        break;
                    default:
                        break;
                }
            }
        }


        // Transport timeout and retry count come from config; these are separate from retryTimes,
        // which governs the delayed retries below.
        int timeout = SplashAdConfig.getInstance().getRequestTimeout();
        SplashAdRequestInfo splashAdRequestInfo = new SplashAdRequestInfo()
                .setColdStart(isCold)
                .setRequestType(requestType)
                .setRetryTimes(SplashAdConfig.getInstance().getRequestRetryCount())
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout);
        // The hot-effect token is skipped when hasPriorityEffectAd found a cached bid ranked above
        // effects.
        if (SplashAdConfig.getInstance().isEnableEffectHotSplash() && !skipHotEffect) {
            String csjToken = ToutiaoAdConfig.getToutiaoToken(90012);
            Log.w(TAG, "requestAd: getCsjToken " + !TextUtils.isEmpty(csjToken));
            if (!TextUtils.isEmpty(csjToken)) {
                // 直接添加到参数中
                splashAdRequestInfo.addExtraParams("csj_token", csjToken);
                splashAdRequestInfo.addExtraParams("reqHotEffectSplash", "1");
            }
        }
        // The callback runs the cache clearing first, then either schedules a delayed retry or
        // processes the result.
        SplashAdRequester.requestAd(splashAdRequestInfo, params, new SplashAdRequestCallback() {
            @Override
            public void onRequestFinished(AdInfo adInfo, int nAdCount, String message) {
                // An empty message means there is no new response, so the old response file is
                // kept even when the switch is on.
                if (clearCacheSwitch && !TextUtils.isEmpty(message)) {
                    clearSplashCacheAsync();
                }
                if (clearEffectCache) {
                    clearEffectCacheAsync();
                }
                // A response without an SDK bid is tracked as an error but is still processed.
                if (adInfo != null && adInfo.getSDKBidInfo() == null) {
                    SplashAdUtils.trackError(adInfo.getRequestId(), "14002", isCold, false, 0L);
                }

                // A retry happens when there are no ads, the message is empty, and retryTimes is
                // below the limit from getSplashType. With a limit of 2, the callbacks at
                // retryTimes 0 and 1 retry, and the third request is processed normally.
                if (nAdCount == 0 && TextUtils.isEmpty(message) && retryTimes < SplashAdConfig.getInstance().getSplashType()) {
                    if (LogUtils.DEBUG) {
                        LogUtils.d(TAG, "requestAd: reqTimes = " + retryTimes);
                    }
                    retryTimes++;
                    // The runnable is created once, so later retries reuse the first instance and
                    // its arguments.
                    if (retryRunnable == null) {
                        retryRunnable = new RequestRunnable(isCold, requestType, skipHotEffect);
                    }

                    // The interval is configured in seconds; for example, 5 becomes a 5000 delay.
                    AdThreadPoolExecutor.postDelayed(retryRunnable, SplashAdConfig.getInstance().getRtRetryInterval() * 1000);
                    // 重试时中断定时请求
                    regularTime = 0;
                    // With regularTime set to 0 just above, this only removes a pending regular
                    // task and posts none.
                    scheduleRegularRequest();
                } else {
                    try {
                        // 处理请求数据
                        handlePreRequestCallback(isCold, adInfo, nAdCount, message);
                        // Regular requests start only after a response with ads and a default
                        // seat; their interval comes from that seat.
                        if (adInfo != null && adInfo.getDefaultSeatInfo() != null && nAdCount > 0) {
                            SeatInfo seatInfo = adInfo.getDefaultSeatInfo();
                            regularTime = seatInfo.getRegular_time();
                            scheduleRegularRequest();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Once a result is processed, any queued retry is dropped so it cannot
                    // overwrite this response.
                    if (retryRunnable != null) {
                        // 清空本次的请求
                        AdThreadPoolExecutor.removeTask(retryRunnable);
                        retryRunnable = null;
                    }
                }
            }
        });
    }

    /**
     * Stores the real-time response and picks its first bid. That bid is dropped when the server
     * marked it no-ad and a cached ad ranks higher. An uncached image creative is downloaded first
     * when needed, and then the listener is released.
     */
    private void handleRtRequestCallback(final boolean isCold, AdInfo adInfo, int nAdCount) {
        try {
            // Measured from requestStartTime, which doRequest sets just before sending.
            long cost = SystemClock.elapsedRealtime() - requestStartTime;
            if (LogUtils.DEBUG) {
                Log.i(TAG, "handleRtRequestCallback: request finished, totalCost = " + cost + ", ad = " + adInfo);
            }

            // 1. 检查实时数据
            rtAdInfo = adInfo;
            // rtAdInfo is replaced even when the response is null, which clears the clear-cache
            // flag and the CPM decision from an earlier request.
            if (rtAdInfo != null && rtAdInfo.getSDKBidInfo() == null) {
                SplashAdUtils.trackError(rtAdInfo.getRequestId(), "14002", isCold, true, 0L);
            }

            // 冷请求获取的广告
            if (nAdCount > 0 && adInfo != null) {
                // Only a response with ads moves mRequestId; the first bid in the list is taken as
                // the real-time candidate.
                mRequestId = adInfo.getRequestId();
                rtBidInfo = adInfo.getBidInfoList().get(0);
                SplashAdUtils.trackNodes(1, isCold, adInfo.getRequestId(), adInfo.getBidInfoList());
            } else {
                rtBidInfo = null;
                if (LogUtils.DEBUG) {
                    LogUtils.d(TAG, "handleRtRequestCallback: No Ad. adInfo=" + adInfo + "-- adCount=" + nAdCount);
                }
            }

            //冷请求后，如果使用缓存数据，并且优先级高，不展示冷请求效果
            try {
                // The probe runs only when MediationManager reports a client-requested bid that
                // the server marked no-ad.
                boolean isServerNoAdRt = isServerNoAdRt();
                if (isServerNoAdRt) {
                    // Probe mode tracks no filter string, but chooseAdInfo still overwrites
                    // mRequestId with the cached id or sets failCode.
                    final BidInfo bid = selectBidInfo(isCold, false);
                    if (bid != null && bid.isPriorityHighThanEffect()) {
                        Log.e(TAG, "handleRtRequestCallback: 缓存广告数据优先级高，不展示客户端竞价的效果");
                        rtBidInfo = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each branch below ends in notifyRtRequestFinished, so the waiting listener is
            // released whether or not an ad came back.
            if (rtBidInfo != null) {
                // A download happens only for a creative that is not yet cached, with hot splash
                // enabled and creative type "1"; in every other case notification is immediate.
                if (!SplashAdCacheManager.getInstance().isCreativeCached(rtBidInfo) &&
                        SplashAdConfig.getInstance().isHotSplashEnabled() && TextUtils.equals("1", rtBidInfo.getCreativeType())) {
                    if (LogUtils.DEBUG) {
                        LogUtils.d(TAG, "handleRtRequestCallback: download RT asset.");
                    }
                    // 下载素材
                    final long downloadStart = SystemClock.elapsedRealtime();
                    // The download span is a child of the cold-request span and is ended inside
                    // the download callback.
                    ClueTracer.startSpan("downloadColdSplashAd", ClueTracer.getTraceableByName("requestColdSplashAd", ChildSpan.class));
                    SplashPerformance.getInstance().record("t6");
                    // The whole real-time bid list is passed for download, not just the first bid.
                    SplashAdCacheManager.getInstance().downloadAdAsset(0, rtAdInfo.getBidInfoList(), new RsDownloadSession.SessionCallback() {
                        @Override
                        public void onFinished(int total, int failed) {
                            // The download cost is measured from its own start; the total cost
                            // below is measured from the request start.
                            long downloadCost = SystemClock.elapsedRealtime() - downloadStart;

                            //解压素材资源（如需要）
                            SplashAdCacheManager.getInstance().decompressInteractionZipAssetIfNeeded(mContext, rtBidInfo);
                            //下载完成之后通知
                            long totalCost = SystemClock.elapsedRealtime() - requestStartTime;
                            if (LogUtils.DEBUG) {
                                LogUtils.w(TAG, "RT asset download finished, failed = " + failed +
                                        ", downloadCost = " + downloadCost + ", totalCost = " + totalCost);
                            }
                            // Marks the bid so that later tracking can tell its asset was fetched
                            // during the cold request.
                            rtBidInfo.putExtend("is_rt_download_asset", "1");
                            SplashAdUtils.trackDownloadRtAsset(rtBidInfo, failed == 0, downloadCost, totalCost);
                            ClueTracer.getTraceableByName("downloadColdSplashAd", ChildSpan.class).end();
                            SplashPerformance.getInstance().record("t7");
                            // Notification waits for the download session to finish, whatever the
                            // failed count, so a failed download still releases the listener.
                            notifyRtRequestFinished(isCold);
                        }
                    });
                } else {
                    notifyRtRequestFinished(isCold);
                }
            } else {
                // With no real-time bid, the listener is released at once and getAd falls back to
                // the cache.
                notifyRtRequestFinished(isCold);
            }
            if (LogUtils.DEBUG) {
                long cost2 = SystemClock.elapsedRealtime() - requestStartTime;
                LogUtils.d(TAG, "handleRtRequestCallback: ad = " + rtBidInfo + ", adCount = " + nAdCount + ", totalCost = " + cost2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //客户端竞价，服务端标记无广告时返回true
    private boolean isServerNoAdRt() {
        // Returns true only for a client-requested real-time bid that carries the server no-ad
        // marker "1".
        if (rtBidInfo == null) {
            return false;
        }

        boolean clientRequestAd = MediationManager.getInstance().isClientRequestAd(rtBidInfo);
        if (!clientRequestAd) {
            return false;
        }

        // Any value other than "1", including null, counts as not marked.
        String noAdStatus = rtBidInfo.getClientExtra("data_is_server_no_ad");
        return "1".equals(noAdStatus);
    }

    /**
     * Tracks the nodes and ends the performance span on the calling thread. It then moves the
     * cache update and downloads to the pool, so getAd may still see the old cache for a moment.
     */
    private void handlePreRequestCallback(final boolean isCold, final AdInfo advInfo, final int nAdCount, final String message) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "handlePreRequestCallback: advInfo = " + advInfo + ", adCount = " + nAdCount);
        }
        // advInfo is assumed non-null whenever the ad count is positive.
        if (nAdCount > 0) {
            SplashAdUtils.trackNodes(2, isCold, advInfo.getRequestId(), advInfo.getDefaultSeatInfo().getBidList());
        }

        // Ends the span started in doRequest for this pre-request.
        SplashPerformance.getInstance().end();

        // Everything below runs later on the pool, in the order: in-memory cache, response file,
        // id list, pre-request id, downloads.
        AdThreadPoolExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Set even when advInfo is null, in which case getCachedAdInfo falls back to the
                // file.
                cachedAdInfo = advInfo;
                // 1. 保存预请求数据
                cacheAdInfo(message);
                // The cached id list is cleared before new downloads, so the next cachelist
                // reflects only this response's assets.
                SplashAdCacheManager.getInstance().clearCachedAdvIds();
                if (advInfo != null) {
                    SplashAdCacheManager.getInstance().setPreRequestId(advInfo.getRequestId());
                }
                try {
                    // 2. 下载缓存资源
                    if (nAdCount > 0) {
                        // Analytics are reset and each creative is logged as not yet cached before
                        // downloads start.
                        SplashAdAnalytics.getInstance().markCacheStart(mContext);
                        for (BidInfo bidInfo : advInfo.getBidInfoList()) {
                            SplashAdAnalytics.getInstance().recordCreativeCache(mContext, bidInfo.getCreativeName(), 0);
                            SplashAdAnalytics.getInstance().recordCreativeName(bidInfo.getCreativeName());
                        }
                        //检查清理已经缓存的开屏素材
                        SplashAdCacheManager.getInstance().trimCachedAssets();
                        // Trimming runs first, so old assets are pruned before the new list is
                        // fetched.
                        SplashAdCacheManager.getInstance().downloadAssets(advInfo.getBidInfoList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the response file and parses it into an AdInfo, ignoring fields that do not match. A
     * read or parse exception gives null. The elapsed time is tracked on every call, whether or
     * not content was found.
     */
    private AdInfo getAdInfoFromCache() {
        String targetCache = "";
        boolean hasContent = false;
        long before = System.currentTimeMillis();
        AdInfo adInfoCache = null;

        try {
            // The file read here is the one written by cacheAdInfo and deleted by the clear
            // methods.
            targetCache = FileUtils.readFile(SplashAdCacheManager.getSplashAdResponseFile(mContext));
            hasContent = !TextUtils.isEmpty(targetCache);
            if (hasContent) {
                // An empty file is not parsed and gives null, which callers treat like a missing
                // cache.
                adInfoCache = JSON.parseObject(targetCache, AdInfo.class, Feature.IgnoreNotMatch);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getAdInfoFromCache exception.", e);
        }

        // The tracked count is zero when parsing failed or the file was empty.
        SplashAdUtils.trackLoadParseTime(System.currentTimeMillis() - before, hasContent, adInfoCache != null ? adInfoCache.getAdCount() : 0);

        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "getAdInfoFromCache: time = " + (System.currentTimeMillis() - before) +
                    ",hasContent = " + hasContent + ", count = " + (adInfoCache != null ? adInfoCache.getAdCount() : 0));
        }

        return adInfoCache;
    }

    /**
     * Writes only non-empty data; an empty message keeps the previous response file.
     */
    private void cacheAdInfo(String data) {
        try {
            // A write failure is logged and ignored, so cachedAdInfo and the file can differ.
            if (!TextUtils.isEmpty(data)) {
                FileUtils.writeStringToFile(SplashAdCacheManager.getSplashAdResponseFile(mContext), data);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "cacheAdInfo error", e);
        }
    }

    /**
     * Deletes only the cached response JSON, on the pool.
     */
    private void clearSplashCacheAsync() {
        AdThreadPoolExecutor.post(new Runnable() {
            @Override
            public void run() {
                SplashAdCacheManager.getInstance().deleteCachedResponseJson();
            }
        });
    }

    /**
     * Reads bit 2 of the real-time attribute mask; a null response never carries it.
     */
    private boolean hasAttributeFlag(AdInfo adInfo) {
        // 属性掩码第2位表示需要清除开屏缓存
        return adInfo != null && ((adInfo.getAttributeMask() & 2) == 2);
    }

    /**
     * Deletes every cached splash file, unlike clearSplashCacheAsync, which removes only the
     * response JSON.
     */
    private void clearColdCacheAsync() {
        AdThreadPoolExecutor.post(new Runnable() {
            @Override
            public void run() {
                SplashAdCacheManager.getInstance().deleteAllCachedFiles();
            }
        });
    }

    /**
     * Clears only the effect asset directory, on the pool.
     */
    private void clearEffectCacheAsync() {
        AdThreadPoolExecutor.post(new Runnable() {
            @Override
            public void run() {
                SplashAdCacheManager.getInstance().clearEffectCachedAssetDir();
            }
        });
    }

    /**
     * The listener is called once per real-time request from notifyRtRequestFinished, either on
     * the calling thread or on the main thread.
     */
    public void setRtRequestFinishListener(RtRequestFinishListener listener) {
        this.rtRequestFinishListener = listener;
    }

    /**
     * When the listener is cleared before a posted notification runs, error "8101" is tracked
     * instead of a call.
     */
    public void clearRtRequestFinishListener() {
        this.rtRequestFinishListener = null;
    }

    /**
     * Marks the request finished and calls the listener, if one is set. When the config asks for
     * main-thread delivery and the current thread is not main, the call is posted to mMainHandler;
     * otherwise it runs on the current thread.
     */
    private void notifyRtRequestFinished(final boolean isCold) {
        // Set even when no listener is registered.
        rtRequestFinished = true;
        if (rtRequestFinishListener != null) {
            if (LogUtils.DEBUG) {
                LogUtils.i(TAG, "RT new notify request finished before callback, totalCost = " + (SystemClock.elapsedRealtime() - requestStartTime));
            }

            // Uses the same config switch that made doRequest request a callback off the main
            // thread.
            if (SplashAdConfig.getInstance().isRtNotifyMainThread() && Looper.myLooper() != Looper.getMainLooper()) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ClueTracer.getTraceableByName("requestColdSplashAd", ChildSpan.class).end();
                        // Checked again because the listener may be cleared between posting and
                        // running.
                        if (rtRequestFinishListener != null) {
                            rtRequestFinishListener.onRequestFinished();
                            long totalCost = SystemClock.elapsedRealtime() - requestStartTime;
                            if (LogUtils.DEBUG) {
                                LogUtils.w(TAG, "RT new notify request finished, totalCost = " + totalCost);
                            }
                            SplashAdUtils.trackRtTotalFinish(rtBidInfo, totalCost, isCold, true);
                        } else {
                            // The day count stays 0 when there is no context.
                            int daysBetween = 0;
                            if (mContext != null) {
                                long lastAdRequestTime = SplashAdAnalytics.getInstance().getAdRequestTime(mContext);
                                daysBetween = SplashAdUtils.daysBetween(lastAdRequestTime, System.currentTimeMillis());
                            }
                            SplashAdUtils.trackError(mRequestId, "8101", isCold, rtTargeted, daysBetween);
                        }
                    }
                });
            } else {
                // In the direct branch, the listener was checked just above on this same thread.
                ClueTracer.getTraceableByName("requestColdSplashAd", ChildSpan.class).end();
                rtRequestFinishListener.onRequestFinished();
                long totalCost = SystemClock.elapsedRealtime() - requestStartTime;
                if (LogUtils.DEBUG) {
                    LogUtils.w(TAG, "RT old notify request finished, totalCost = " + totalCost);
                }
                SplashAdUtils.trackRtTotalFinish(rtBidInfo, totalCost, isCold, false);
            }
        }
    }

    /**
     * Asks the server which cached casts to drop, then reschedules itself on both success and
     * failure. With no cached ids, it stops the schedule by setting regularTime to 0.
     */
    private void requestRegularAd() {
        String cachelist = SplashAdCacheManager.getInstance().getAdvIds(System.currentTimeMillis());
        // With nothing cached there is nothing to prune, so regular requests end until a
        // pre-request sets a new interval.
        if (TextUtils.isEmpty(cachelist)) {
            regularTime = 0;
            cancelRegularRequest();
            return;
        }

        // Fixed type 100 with 5000 timeouts and no retries; the cached ids and the previous
        // request id tell the server what is held.
        SplashAdRequestInfo splashAdRequestInfo = new SplashAdRequestInfo()
                .setColdStart(false)
                .setRequestType(100)
                .setRetryTimes(0)
                .setConnectTimeout(5000)
                .setReadTimeout(5000)
                .setCacheList(cachelist)
                .setPreRequestId(SplashAdCacheManager.getInstance().getPreRequestId());
        // Removes any pending task so only one regular request is queued while this one is in
        // flight.
        cancelRegularRequest();
        // The callbacks reschedule with the current regularTime; if a retry set it to 0,
        // scheduling stops.
        AdRequestHelper.getInstance().request(-12, splashAdRequestInfo, new NetRequestCallback() {
            @Override
            public void onSuccess(Object type, Object response, String requestUrl) {
                Log.d(TAG, "onSuccess: ");
                //删除过期广告
                removeExpiredCasts(type);
                // Rescheduled after pruning, so the next delay counts from this response.
                scheduleRegularRequest();
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.d(TAG, "onFailed: ");
                // A failure keeps the schedule running at the same interval.
                scheduleRegularRequest();
            }
        });
    }

    /**
     * Keeps only the cached bids that match no delete cast. When any were removed, it rewrites the
     * response file, the in-memory cache and the cached id list. A response that is not a
     * RegularInfo, or that has no casts, changes nothing.
     */
    private void removeExpiredCasts(Object type) {
        // 获取删除的cast
        if (!(type instanceof RegularInfo)) {
            // Any other response type is ignored.
            return;
        }

        RegularInfo regularInfo = (RegularInfo) type;
        List<RegularInfo.CastDetailDTO> deleteCasts = regularInfo.getDeleteCasts();
        // An empty or missing delete list leaves the cache untouched.
        if (deleteCasts == null || deleteCasts.size() <= 0) {
            return;
        }

        // 遍历缓存数据中的广告信息，并过滤掉过期的广告
        AdInfo adInfoCache = getCachedAdInfo();
        // Uses the in-memory copy when present, otherwise a fresh parse of the file.
        if (adInfoCache == null) {
            return;
        }

        List<BidInfo> bidInfoList = adInfoCache.getBidInfoList();
        if (bidInfoList != null && bidInfoList.size() > 0) {
            List<BidInfo> newBidInfoList = new ArrayList<>();
            // Collects only the creatives that are still cached, and replaces the cached id list
            // at the end.
            HashMap newCacheList = new HashMap<>(16);

            // With this switch on, a matching cast is removed only while the bid is inside its
            // release window; with it off, any match is removed.
            boolean enableSplashCheckDuring = AdConfigManager.getInstance().getConfig("one_ad_config", "enableSplashCheckDuring", true);

            for (BidInfo childBidInfo : bidInfoList) {
                if (childBidInfo == null) {
                    continue;
                }

                boolean needDelete = false;
                for (RegularInfo.CastDetailDTO detailDTO : deleteCasts) {
                    // One matching cast is enough to drop the bid.
                    if (detailDTO.isEqual(childBidInfo) && (!enableSplashCheckDuring || isInReleaseTime(childBidInfo))) {
                        Log.d(TAG, "checkNeedClearExpireAd: 需要删除 " + detailDTO);
                        needDelete = true;
                        break;
                    }
                }

                if (needDelete) {
                    continue;
                }

                newBidInfoList.add(childBidInfo);
                //缓存有效
                if (SplashAdCacheManager.getInstance().isCreativeCached(childBidInfo)) {
                    // Bids kept but not yet cached stay in the response but are left out of the id
                    // list.
                    SplashAdCacheManager.getInstance().addToCacheList(newCacheList, childBidInfo);
                }
            }

            // Equal sizes mean nothing was removed, so no file or id list is rewritten.
            if (newBidInfoList.size() == bidInfoList.size()) {
                Log.d(TAG, "checkNeedClearExpireAd: 未改动");
                return;
            }

            Log.d(TAG, "checkNeedClearExpireAd: 新的cacheList = " + newCacheList);

            //处理不需要的缓存
            adInfoCache.setBidInfoList(newBidInfoList);
            // The pruned AdInfo is serialized in full; an empty result leaves the old file and
            // cache in place.
            String newCacheString = JSON.toJSONString(adInfoCache);
            // The old file is deleted only after serialization succeeded.
            if (TextUtils.isEmpty(newCacheString)) {
                return;
            }

            // 需要删除旧的信息
            SplashAdCacheManager.getInstance().deleteCachedResponseJson();

            // The in-memory copy is updated before the write, so getAd sees the pruned list even
            // if writing fails.
            this.cachedAdInfo = adInfoCache;
            this.cacheAdInfo(newCacheString);
            // 保存本地缓存
            SplashAdCacheManager.getInstance().clearCachedAdvIds();
            // The new id map replaces the cleared one, so the next cachelist sent leaves out the
            // dropped casts.
            SplashAdCacheManager.getInstance().setCacheAdvIds(newCacheList, false);
        }
    }

    /**
     * Does nothing before the task has been created or when no handler exists.
     */
    public void cancelRegularRequest() {
        if (mMainHandler == null) {
            return;
        }

        // Removes only the pending post; a request already in flight still reschedules from its
        // callback.
        if (regularRequestTask != null) {
            mMainHandler.removeCallbacks(regularRequestTask);
        }
    }

    /**
     * Removes any pending post, creates the task on first use, and posts it after regularTime
     * seconds. A regularTime of zero or less leaves nothing scheduled, so this also acts as a
     * cancel.
     */
    public void scheduleRegularRequest() {
        if (mMainHandler == null) {
            return;
        }

        // Removing first keeps at most one regular task queued.
        if (regularRequestTask != null) {
            mMainHandler.removeCallbacks(regularRequestTask);
        } else {
            regularRequestTask = new RegularRequestTask();
        }

        // For example, regularTime 0 after a retry only clears the queue.
        if (regularTime <= 0) {
            return;
        }

        // Seconds are converted to milliseconds: a regular time of 600 becomes a 600000 delay.
        mMainHandler.postDelayed(regularRequestTask, regularTime * 1000);
    }

    /**
     * Released when the real-time request ends, with or without an ad, so a waiting splash can
     * call getAd.
     */
    public interface RtRequestFinishListener {
        void onRequestFinished();
    }

    /**
     * Carries a fixed set of request arguments to doRequest for delayed and retried requests.
     */
    class RequestRunnable implements Runnable {
        private boolean mIsColdStart;
        private int mRequestType;
        private boolean skipHotEffect = false;

        public RequestRunnable(boolean isColdStart, int requestType, boolean skipHotEffect) {
            mIsColdStart = isColdStart;
            mRequestType = requestType;
            this.skipHotEffect = skipHotEffect;
        }

        /**
         * Runs on whichever thread AdThreadPoolExecutor uses for delayed tasks.
         */
        @Override
        public void run() {
            doRequest(mRequestType, mIsColdStart, skipHotEffect);
        }
    }

    /**
     * Posted on mMainHandler, so requestRegularAd starts on the main looper.
     */
    class RegularRequestTask implements Runnable {

        @Override
        public void run() {
            requestRegularAd();
        }
    }
}
