/*
 * Decides whether a shake gesture may fire for an ad, and reports each decision through
 * BidReporter under the event "oad_shake_loss". canTriggerShake looks up the strategy for the ad
 * type from AdConfigManager and loads two process-wide flags on first use. It then runs a chain of
 * checks: strategy absent, shake disabled, check scope, view shown with window focus, then
 * optional global visibility. Each return is preceded by a report, either sendShakeLoss with a
 * nonzero code and the view-state map, or reportShakeAccepted with code 0. isViewActiveForShake is
 * a separate visibility test that reports nothing.
 */
package com.youku.xadsdk.ui.shake;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.core.context.AppContext;
import com.youku.oneadsdk.base.config.AdConfigManager;
import com.youku.oneadsdk.base.config.loader.BaseConfigLoader;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.xadsdk.base.ut.BidReporter;

import java.util.HashMap;
import java.util.Map;

public class ShakeHelper {

    /**
     * Null until initConfigFlags runs. Its null state is what triggers loading, so
     * checkBrandAdShake is only ever set together with it.
     */
    private static Boolean checkGlobalVisible;
    private static Boolean checkBrandAdShake;

    /**
     * Returns the top activity's local class name, or an empty string when there is none, so the
     * topActivity entry in the report map is never null.
     */
    private static String getTopActivityName() {
        String topActivity = null;
        Activity activity = AppContext.getTopActivity();
        if (activity != null) {
            topActivity = activity.getLocalClassName();
        } else {
            topActivity = "";
        }
        return topActivity;
    }

    /**
     * Loads both flags once per process, with defaults of true for global-visibility checking and
     * false for brand checking. Later config changes are not re-read, because the null guard fails
     * after the first load.
     */
    private static void initConfigFlags() {
        if (null == checkGlobalVisible) {
            checkGlobalVisible = AdConfigManager.getInstance().getConfig("one_ad_config", "checkGlobalVisible", true);
            checkBrandAdShake = AdConfigManager.getInstance().getConfig("one_ad_config", "checkBrandAdShake", false);
        }
    }

    public static boolean canTriggerShake(Context context, View activeView, int adType, Object bidInfo) {
        // Non-positive ad types collapse to 0; for example, -5 becomes 0 for both the strategy
        // lookup and the reports.
        if (adType <= 0) {
            adType = 0;
        }
        boolean canTriggerAdShake = false;
        BaseConfigLoader strategy = AdConfigManager.getInstance().getStrategy(adType);
        // With no strategy there is nothing to restrict, so the shake is accepted without looking
        // at view state.
        if (null == strategy) {
            reportShakeAccepted(adType, bidInfo);
            return true;
        }

        initConfigFlags();

        String topActivity = ShakeHelper.getTopActivityName();
        // View state is captured up front so every rejection report carries it in extend. A
        // non-Activity context leaves hasFocus false and currentActivity empty.
        boolean viewShown = activeView != null && activeView.isShown();
        boolean hasFocus = false;
        String adActivity = "";
        if (context instanceof Activity) {
            hasFocus = ((Activity) context).hasWindowFocus();
            adActivity = ((Activity) context).getLocalClassName();
        }
        Map<String, String> extend = new HashMap<>();
        extend.put("topActivity", topActivity);
        extend.put("currentActivity", adActivity);
        extend.put("viewShown", String.valueOf(viewShown));
        extend.put("hasFocus", String.valueOf(hasFocus));

        // A disabled strategy rejects with code 2 whatever the view state.
        if (!strategy.isEnableShake()) {
            AdMonitorTracker.forObject(bidInfo).setErrorCode(70011).error("op_interact", "当前广告位，关闭摇一摇");
            sendShakeLoss(bidInfo, adType, 2, extend);
            return false;
        }

        // 默认不检测品牌广告，checkBrandAdShake 配置开启后检测
        boolean triggerAdShake = bidInfo instanceof BidInfo && ((BidInfo) bidInfo).isEffect();
        // View checks apply only to a BidInfo whose isEffect is true, or to every ad when
        // checkBrandAdShake is on. Anything else falls through to acceptance; for example, a
        // BidInfo with isEffect false and the flag off is accepted at the end.
        if (checkBrandAdShake || triggerAdShake) {
            if (!strategy.isEnableShakeCheck()) {
                reportShakeAccepted(adType, bidInfo);
                return true;
            }

            AdMonitorTracker.forObject(bidInfo).debug("op_interact", "viewShown = " + viewShown + ", hasFocus = " + hasFocus);
            // The view must be both shown and focused, and failing either rejects with code 3.
            // When checkGlobalVisible is on, getGlobalVisibleRect must also report an on-screen
            // area, or the shake is rejected with code 7.
            if (viewShown && hasFocus) {
                // 广告界面展示的时候
                Rect rect = new Rect();
                boolean globalVisible = activeView != null && activeView.getGlobalVisibleRect(rect);
                extend.put("globalVisible", String.valueOf(globalVisible));
                if (Boolean.TRUE.equals(checkGlobalVisible)) {
                    if (globalVisible) {
                        // 广告界面可见
                        AdMonitorTracker.forObject(bidInfo).debug("op_interact", "触发摇一摇");
                        reportShakeAccepted(adType, bidInfo);
                        return true;
                    } else {
                        AdMonitorTracker.forObject(bidInfo).setErrorCode(70011).error("op_interact", "当前view不可见，无法摇一摇");
                        sendShakeLoss(bidInfo, adType, 7, extend);
                        return false;
                    }
                } else {
                    AdMonitorTracker.forObject(bidInfo).debug("op_interact", "触发摇一摇");
                    reportShakeAccepted(adType, bidInfo);
                    return true;
                }
            } else {
                AdMonitorTracker.forObject(bidInfo).setErrorCode(70011).error("op_interact", "当前view不可见，无法摇一摇");
                sendShakeLoss(bidInfo, adType, 3, extend);
                return false;
            }
        }

        reportShakeAccepted(adType, bidInfo);
        canTriggerAdShake = true;
        return canTriggerAdShake;
    }

    // 展示的时候才响应摇一摇
    public static boolean isViewActiveForShake(View activeView, Context context) {
        // Applies the same shown and on-screen tests as canTriggerShake, but unconditionally.
        // Focus is checked only for Activity contexts, so any other context passes once the view
        // is visible.
        if (activeView != null && activeView.isShown()) {
            Rect rect = new Rect();
            boolean globalVisible = activeView != null && activeView.getGlobalVisibleRect(rect);
            if (globalVisible) {
                if (context instanceof Activity) {
                    return ((Activity) context).hasWindowFocus();
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the BidInfo as having a shake interaction, then reports code 0 with an empty map. Any
     * exception is printed and swallowed, so the caller still returns true.
     */
    protected static void reportShakeAccepted(int adType, Object bidInfo) {
        try {
            if (bidInfo instanceof BidInfo) {
                ((BidInfo) bidInfo).putExtend("interaction", "shake", true);
            }
            sendShakeLoss(bidInfo, adType, 0, new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendShakeLoss(Object bidInfo, int adType, int code, Map<String, String> extend) {
        // Non-BidInfo objects are reported with a null bid; the ad type and code are sent as
        // decimal strings.
        BidReporter.reportBidCustom(bidInfo instanceof BidInfo ? (BidInfo) bidInfo : null, "oad_shake_loss", String.valueOf(adType), String.valueOf(code), extend);
    }

}
