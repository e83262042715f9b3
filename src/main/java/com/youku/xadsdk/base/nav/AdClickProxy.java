/*
 * Decides whether an ad bid may be clicked and passes accepted clicks to the shared
 * AdClickProcessor. processAdClick sets the processor up on the first click, building its config
 * from remote settings, a channel check and a user-agent suffix, then forwards the click with a
 * scheme config for the bid's type. isClickValid combines two checks. isAdClickable filters the
 * bid's landing entries and strips the unusable ones from the bid itself. isFastClick debounces
 * clicks through the static lastClickTime, which is shared by every ad type.
 */
package com.youku.xadsdk.base.nav;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.LandingInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.click.AdClickConfig;
import com.alimm.xadsdk.click.AdClickInfo;
import com.alimm.xadsdk.click.AdClickProcessor;
import com.alimm.xadsdk.click.interfaces.IShareConfig;
import com.alimm.xadsdk.click.interfaces.Interceptor;
import com.youku.config.IdentityConfig;
import com.youku.interaction.utils.WebViewUtils;
import com.youku.noveladsdk.AdSdkInitializer;
import com.youku.oneadsdk.base.config.AdConfigManager;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.phone.keycenter.AppKeys;
import com.youku.service.ServiceLocator;
import com.youku.service.data.IYoukuDataSource;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.ut.UtTracker;
import com.youku.xadsdk.config.CommonConfig2;
import com.youku.xadsdk.config.model.AdClickConfigInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理广告点击
 */
public class AdClickProxy {

    /**
     * Elapsed-realtime milliseconds of the last accepted click. The value 0 means no click has
     * been accepted yet, and isFastClick never treats that case as fast.
     */
    private static long lastClickTime = 0;

    private static final String TAG = "AdClickProxy";

    /**
     * 初始化 click sdk
     */
    public static void initClickSdk(Context context) {
        CommonConfig2 config = com.youku.xadsdk.config.AdConfigManager.getInstance().getOrangeConfig().getCommonConfig();
        // All values are read from remote config each time this runs. processAdClick calls it only
        // while the processor reports it is not yet initialized.
        AdClickConfig adClickConfig = new AdClickConfig.Builder()
                .setHitTestTime(config.getHitTestTime())
                .setDebug(DebugConfig.debugLog)
                .setAllowApkDownload(isDownloadAllowed(context))
                .setUseInternalDownloader(config.getEnableInternalDownloader())
                .setShare(new IShareConfig() {
                })
                .setInterceptor(new Interceptor() {
                })
                .setUserAgentExtra(buildUserAgentExtra())
                .setWebViewType(com.youku.xadsdk.config.AdConfigManager.getInstance().getOrangeConfig().getAbTestConfig().getWebViewType())
                .build();
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "initClickSdk: context = " + context + ", config = " + adClickConfig);
        }
        AdClickProcessor.getInstance().init(context, adClickConfig);
    }

    /**
     * 是否是可点击的广告
     */
    public static boolean isClickValid(int adType, BidInfo bidInfo) {
        // Short-circuits: when the bid is not clickable, isFastClick is never called.
        // lastClickTime then stays unchanged and no fast-click trace is sent.
        return isAdClickable(adType, bidInfo) && !isFastClick(adType, bidInfo);
    }

    /**
     * 是否有点击事件
     */
    public static boolean hasClickAction(int adType, BidInfo bidInfo) {
        // True when a gesture deep link or gesture link is set, or when the bid passes
        // isAdClickable. The creative info must be non-null even for that last case. Because of
        // the isAdClickable call, this can also strip landing entries and send an error trace.
        return bidInfo != null && bidInfo.getInteractionInfo() != null && bidInfo.getInteractionInfo().getCreativeInfo() != null
                && (!TextUtils.isEmpty(bidInfo.getInteractionInfo().getCreativeInfo().getGestureDeepLink())
                || !TextUtils.isEmpty(bidInfo.getInteractionInfo().getCreativeInfo().getGestureLink())
                || isAdClickable(adType, bidInfo));
    }

    /**
     * 是否有跳转方式，这里过滤出有跳转方式的落地页列表，如果过滤后的列表不为空则返回true
     */
    public static boolean isAdClickable(int adType, BidInfo bidInfo) {
        // A null bid or an empty landing list yields false without any trace.
        if (bidInfo != null) {
            List<LandingInfo> landingInfoList = bidInfo.getLandingInfo();
            if (landingInfoList != null && !landingInfoList.isEmpty()) {
                List<LandingInfo> filteredList = filterLandingInfo(adType, landingInfoList, bidInfo);
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "isAdClickable: filteredList = " + filteredList);
                }
                // Every entry was filtered out, so nothing usable remains. An xad_click_error
                // trace is sent with the bid params, the extend map and the bid's text, and the
                // list is left as it was. For example, two entries that are both invalid give
                // sizes 2 == 2 and return false.
                if (landingInfoList.size() == filteredList.size()) {
                    Map<String, String> params = new HashMap<>(16);
                    BidReporter.putBidParams(params, bidInfo);
                    if (bidInfo.getAllExtend() != null) {
                        params.putAll(bidInfo.getAllExtend());
                    }
                    params.put("landing_info", bidInfo.toString());
                    UtTracker.getInstance().sendTrace("xad_click_error", String.valueOf(bidInfo.getType()), "", params);
                    return false;
                }
                // Changes the bid's own landing list, so later use of this bid sees only the kept
                // entries. With entries of types 1, 2 and 3, where type 2 is filtered, the bid
                // keeps types 1 and 3.
                landingInfoList.removeAll(filteredList);
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "isAdClickable: adType = " + adType + ", landingInfoList = " + landingInfoList);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * filter无效及不支持的类型
     */
    @NonNull
    private static List<LandingInfo> filterLandingInfo(int adType, @NonNull List<LandingInfo> landingInfoList, @NonNull BidInfo bidInfo) {
        // Collects the entries to drop, not the ones to keep.
        List<LandingInfo> list = new ArrayList<>();
        AdClickConfigInfo adClickConfigInfo = com.youku.xadsdk.config.AdConfigManager.getInstance().getOrangeConfig().getAdClickConfig(adType);
        ArrayList<Integer> supportCuf = null;
        // With no click config for this ad type, supportCuf stays null and the type check is
        // skipped. Only invalid entries are dropped then.
        if (adClickConfigInfo != null) {
            supportCuf = adClickConfigInfo.getSupportCuf();
        }
        for (LandingInfo landingInfo : landingInfoList) {
            // Each invalid entry is dropped and reported as error_click_url with its type and URL.
            if (!landingInfo.isValid()) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "filterLandingIfo: landingInfo = " + landingInfo);
                }
                list.add(landingInfo);
                Map<String, String> params = new HashMap<>(16);
                params.put("landing", landingInfo.getType() + "&" + landingInfo.getUrl());
                BidReporter.reportBidError(bidInfo, adType, "error_click_url", params);
            } else if (supportCuf != null && !supportCuf.contains(landingInfo.getType())) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "filterLandingIfo: " + landingInfo);
                }
                list.add(landingInfo);
            }
        }
        return list;
    }

    /**
     * 判断是否属于快速点击
     */
    public static boolean isFastClick(int adType, BidInfo bidInfo) {
        // Elapsed realtime is monotonic, so changes to the wall clock cannot shorten or stretch
        // the measured interval.
        long currentTime = SystemClock.elapsedRealtime();
        long intervalTime = currentTime - lastClickTime;
        boolean isFastClick = false;
        // A click is fast only when an earlier click was accepted less than the configured
        // interval ago. A fast click does not reset lastClickTime. With a 1000 ms interval, clicks
        // at 5000, 5600 and 6100 ms are: not fast, fast (600 ms after 5000), and not fast (1100 ms
        // after 5000).
        if (lastClickTime > 0 && intervalTime < com.youku.xadsdk.config.AdConfigManager.getInstance().getOrangeConfig().getCommonConfig().getClickIntervalTime()) {
            isFastClick = true;
            Map<String, String> params = new HashMap<>();
            params.put("click_interval_time", String.valueOf(intervalTime));
            BidReporter.putBidParams(params, bidInfo);
            UtTracker.getInstance().sendTrace("xad_fast_click", String.valueOf(adType), "", params);
            LogUtils.d(TAG, "isFastClick: intervalTime = " + intervalTime + ",adType = " + adType);
        } else {
            // Only accepted clicks move the reference time forward.
            lastClickTime = SystemClock.elapsedRealtime();
        }
        return isFastClick;
    }

    /**
     * 判断该版本是否允许下载应用
     */
    private static boolean isDownloadAllowed(Context context) {
        // GooglePlay 渠道包禁止下载应用
        if (TextUtils.equals("a1c0f66d02e2a816", IdentityConfig.getPid(context))) {
            LogUtils.e(TAG, "GooglePlay forbid download Application!");
            return false;
        }
        // Every other pid allows APK downloads.
        return true;
    }

    /**
     * Builds the value passed to setUserAgentExtra, shaped like " Youku/<version> (Android
     * <release>; Bridge_SDK; GUID <guid>; ...)". Optional fields are added only when non-empty.
     * The whole result is empty when the data service is missing or any step throws.
     */
    private static String buildUserAgentExtra() {
        try {
            IYoukuDataSource youkuDataSource = ServiceLocator.getService(IYoukuDataSource.class);
            if (youkuDataSource != null) {
                StringBuilder sb = new StringBuilder();
                if (AppEnvironment.isTudou()) {
                    sb.append(" Tudou/");
                } else {
                    sb.append(" Youku/");
                }
                sb.append(youkuDataSource.getVersion());
                sb.append(" (");
                sb.append("Android ");
                sb.append(Build.VERSION.RELEASE);
                sb.append(";");
                // The HD marker is added only on tablets, right after the Android version.
                if (youkuDataSource.isTablet())// hd
                {
                    if (AppEnvironment.isTudou()) {
                        sb.append(" Tudou_HD;");
                    } else {
                        sb.append(" Youku_HD;");
                    }
                }
                sb.append(" Bridge_SDK;");
                if (!TextUtils.isEmpty(youkuDataSource.getGUID())) {
                    sb.append(" GUID ");
                    sb.append(youkuDataSource.getGUID());
                    sb.append(";");
                }
                if (!TextUtils.isEmpty(youkuDataSource.getUtdid())) {
                    sb.append(" UTDID ");
                    sb.append(youkuDataSource.getUtdid());
                    sb.append(";");
                }
                // ServiceLocator.context may be unset, and then the package name is left out.
                if (ServiceLocator.context != null) {
                    String packageName = ServiceLocator.context.getPackageName();
                    if (!TextUtils.isEmpty(packageName)) {
                        sb.append(" packageName ");
                        sb.append(packageName);
                        sb.append(";");
                    }
                }
                String appKey = AppKeys.getAppKey();
                if (!TextUtils.isEmpty(appKey)) {
                    sb.append(" appKey ");
                    sb.append(appKey);
                    sb.append(";");
                }
                // The closing parenthesis is added even when no optional field was appended.
                return sb.append(")").toString();
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "getUserAgentExtra exception.", e);
        }
        return "";
    }

    /**
     * Instance method, unlike the static helpers above. A null context or click info is reported
     * with error code 70003 and the click is dropped.
     */
    public void processAdClick(Context context, AdClickInfo clickInfo) {
        if (context == null || clickInfo == null) {
            AdMonitorTracker.create().setErrorCode(70003).error("op_jumpError", "processAdClick with null context or click info.");
            LogUtils.d(TAG, "processAdClick with null context or click info.");
            return;
        }

        final BidInfo bidInfo = clickInfo.getBidInfo();
        // 第一次点击初始化
        if (!AdClickProcessor.getInstance().isInited()) {
            // Setup happens on the first click, with WindVane prepared before the click SDK.
            WebViewUtils.initWindVane();
            // 广告初始化
            initClickSdk(context);
            // Novel ad SDK setup is optional, guarded by the one_ad_config switch, which defaults
            // to true. Any exception there is caught, so the click still goes through.
            try {
                if (AdConfigManager.getInstance().getConfig("one_ad_config", "enableInitNovelAdSdk", true)) {
                    AdSdkInitializer.getInstance().initialize();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Deep-link behavior is chosen per ad type, taken from the bid's type.
        AdSchemeConfig schemeConfig = new AdSchemeConfig(bidInfo.getType());
        AdClickProcessor.getInstance().onClick(context, clickInfo, schemeConfig);
    }
}
