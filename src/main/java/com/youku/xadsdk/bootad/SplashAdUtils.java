/*
 * Static helpers for the splash flow. Two broadcast senders publish the same intent through
 * LocalBroadcastManager and through the application's global broadcast. The report functions build
 * a map from the model's shared extras, add cold-start and timing fields, and hand it to
 * AdTrackUtils, UtTracker or AdActionReporter, each passing 12 as the ad type argument. The last
 * two helpers supply a default click-animation image and shorten display text.
 */
package com.youku.xadsdk.bootad;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.AdParamUtils;
import com.alimm.xadsdk.base.utils.AdTrackUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.base.ut.AdActionReporter;
import com.youku.xadsdk.base.ut.UtTracker;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.config.SplashConfig;

import java.util.HashMap;
import java.util.Map;

public class SplashAdUtils {
    private static final String TAG = "SplashAdUtils";

    public static void broadcastSplashFinished() {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "broadcastSplashFinished");
        }
        // Sent on both channels so that receivers registered locally and those registered globally
        // both see the finish.
        LocalBroadcastManager.getInstance(AppEnvironment.getApplication())
                .sendBroadcast(new Intent("com.zalmefen.xad.show.finish"));
        AppEnvironment.getApplication().sendBroadcast(new Intent("com.zalmefen.xad.show.finish"));
    }

    public static void broadcastAction(String action) {
        // One Intent object serves both the local and the global send.
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(AppEnvironment.getApplication()).sendBroadcast(intent);
        AppEnvironment.getApplication().sendBroadcast(intent);
    }

    /**
     * 上报开屏广告关闭的数据
     */
    public static void reportAdClosed(boolean isColdStart, long adShowTime, String splashSource, @NonNull BidInfo bidInfo) {
        Map<String, String> map = new HashMap<>(16);
        // Shared extras go in first, so the fields added after them replace any keys of the same
        // name.
        map.putAll(com.alimm.xadsdk.business.splashad.SplashAdUtils.getExtras());
        map.put("is_cold", isColdStart ? "1" : "0");
        map.put("show_time", String.valueOf(adShowTime));
        AdTrackUtils.trackClose(bidInfo, 12, map);
    }

    /**
     * 上报开屏广告展示结束的数据
     */
    public static void reportAdFinished(boolean isColdStart, long adShowTime, String splashSource, @NonNull BidInfo bidInfo) {
        Map<String, String> map = new HashMap<>(16);
        map.putAll(com.alimm.xadsdk.business.splashad.SplashAdUtils.getExtras());
        map.put("is_cold", isColdStart ? "1" : "0");
        map.put("show_time", String.valueOf(adShowTime));
        AdTrackUtils.trackFinish(bidInfo, 12, map);
    }

    /**
     * 开屏BidLoss 数据上报
     */
    public static void reportBidLoss(boolean isCold, int bidLoss, BidInfo bidInfo) {
        Map<String, String> extras = new HashMap<>(16);
        extras.putAll(com.alimm.xadsdk.business.splashad.SplashAdUtils.getExtras());
        extras.put("loss_type", String.valueOf(bidLoss));
        extras.put("is_cold", isCold ? "1" : "0");

        // creativePath is added only for a non-null bidInfo, but bidInfo is passed to
        // putBidInfoParams either way.
        if (bidInfo != null) {
            extras.put("creativePath", bidInfo.getCreativePath());
        }

        AdParamUtils.putBidInfoParams(extras, bidInfo);
        UtTracker.getInstance().sendTrace("xad_loss", String.valueOf(12), "", extras);
    }

    /**
     * 上报开屏广告开始展示的数据
     */
    public static void reportAdStarted(boolean isCold, @NonNull BidInfo bidInfo) {
        Map<String, String> extras = new HashMap<>(16);
        extras.putAll(com.alimm.xadsdk.business.splashad.SplashAdUtils.getExtras());
        extras.put("sta", String.valueOf(bidInfo.getReleaseStartTime()));
        extras.put("end", String.valueOf(bidInfo.getReleaseEndTime()));
        extras.put("is_cold", isCold ? "1" : "0");
        AdTrackUtils.trackStart(bidInfo, 12, extras);
        // After the start is tracked, saveShowFreq records the show for the given bid.
        com.alimm.xadsdk.business.splashad.SplashAdUtils.saveShowFreq(bidInfo);
    }

    /**
     * 上报开屏广告请求等待RT时间
     */
    public static void reportRtWaitTime(long waitTime) {
        // The wait time in milliseconds is sent as the trace value string.
        UtTracker.getInstance().sendTraceWithoutExtras("adv_splash_wait", String.valueOf(12), String.valueOf(waitTime));
    }

    public static void reportSplashTime(long time, @NonNull BidInfo bidInfo) {
        // The second argument is "1" when AdUtils2.isCreativeTypeOne holds for the bid and "0"
        // otherwise.
        UtTracker.getInstance().sendTraceWithoutExtras("adv_splash", AdUtils2.isCreativeTypeOne(bidInfo) ? "1" : "0", String.valueOf(time));
    }

    public static void reportDisplayError(boolean isColdStart, String reason) {
        Map<String, String> extras = new HashMap<>(16);
        // reportEvent merges the shared extras again and then these, so reason is kept in the
        // final map.
        extras.putAll(com.alimm.xadsdk.business.splashad.SplashAdUtils.getExtras());
        extras.put("reason", reason);
        reportEvent(isColdStart, "display_error", extras);
    }

    public static void reportEvent(boolean isColdStart, String kind, Map<String, String> extras) {
        Map<String, String> map = new HashMap<>(16);
        map.putAll(com.alimm.xadsdk.business.splashad.SplashAdUtils.getExtras());
        map.put("is_cold", isColdStart ? "1" : "0");
        // Caller extras go in last and replace is_cold or shared keys of the same name; null
        // extras are allowed.
        if (extras != null) {
            map.putAll(extras);
        }
        AdTrackUtils.trackEvent(12, kind, null, map);
    }

    public static void reportAnimStart(BidInfo bidInfo) {
        AdActionReporter.reportBidEvent(12, "anim_start", bidInfo);
    }

    public static String getClickAnimationImgUrl(SplashConfig splashConfig) {
        String extSvg = "https://gw.alicdn.com/imgextra/i4/O1CN01LjwdlZ26FxrdH80jr_!!6000000007633-54-tps-600-120.apng";
        // A non-empty URL from the config wins; otherwise the built-in default image URL is
        // returned.
        return TextUtils.isEmpty(splashConfig.getClickAnimationImgUrl()) ? extSvg : splashConfig.getClickAnimationImgUrl();
    }

    public static String truncate(String text, int maxLength) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Longer text keeps maxLength - 1 characters plus "...", so the result is maxLength + 2
        // long: "abcdefgh" with maxLength 5 gives "abcd...". Null or empty text gives "".
        if (text.length() > maxLength) {
            return text.substring(0, maxLength - 1) + "...";
        }
        return text;
    }
}
