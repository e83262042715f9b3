/*
 * Keeps the free-flow settings that come from two remote OrangeConfig namespaces and exposes them
 * through static fields and getters. registerConfigListeners attaches one listener per namespace,
 * and each listener rereads the whole namespace map on every update. The business namespace sets
 * toast texts, toast flags, the toast interval and both whitelists, then clears the result cache
 * and marks the config as loaded. The technical namespace sets refresh intervals, error-report
 * thresholds and sampling, and several feature flags. Until the first update arrives, readers see
 * the defaults declared here.
 */
package com.youku.phone.freeflow.config;

import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.orange.OrangeConfig;
import com.youku.phone.freeflow.mobile.MobileUrlConfig;
import com.youku.phone.freeflow.state.ResultCache;
import com.youku.phone.freeflow.state.RefreshHelper;
import com.youku.phone.freeflow.state.WhitelistConfig;
import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.FreeFlowToastUtils;
import com.youku.phone.freeflow.utils.NumberParser;
import com.youku.phone.freeflow.utils.ToastIntervalUtils;

import java.util.Map;

public class FreeFlowPlayerHelper {

    /**
     * The single instance; the private constructor prevents any others, so firstUpdate is
     * effectively process-wide.
     */
    public static final FreeFlowPlayerHelper instance = new FreeFlowPlayerHelper();
    /**
     * Volatile because the listener writes it and other threads can read it; it becomes true only
     * after the business listener has written all its fields.
     */
    public static volatile boolean configLoaded = false;
    public static boolean notOpenFreeFlowTryOutLogic = false;
    public static boolean proxyDomainRetrofitEnable = false;
    /**
     * The only toast text with a non-empty default; the telecom and mobile texts stay empty until
     * config supplies them.
     */
    private static String unicomToastText = "联通用户";
    private static String telecomToastText = "";
    private static String mobileToastText = "";
    private static boolean trickToCloseP2p = false;
    public static boolean showToastBeforePlayThreeTime = false;
    private static boolean canShowSuperToast = false;
    private static boolean canShowSuperToastDigit = false;
    private static boolean shouldUploadLocalTime = true;
    private static boolean isUseServerTime = false;

    private FreeFlowPlayerHelper(){}

    /**
     * Lets only the first business-config update call FreeFlowToastUtils.onResultChanged; later
     * updates skip it.
     */
    private boolean firstUpdate = true;
    /**
     * Must be called for any of the static settings to leave their defaults, and each call
     * registers another pair of listeners.
     */
    public void registerConfigListeners() {
        OrangeConfig.getInstance().registerListener(new String[]{"FreeFlowSdkConfigBusiness"}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String s, boolean b) {
                Map<String,String> map = OrangeConfig.getInstance().getConfigs("FreeFlowSdkConfigBusiness");
                if (map == null) { return; }
                // Only the exact string "1" enables the flag, and a missing key turns it off again
                // on every update, whatever it was before.
                showToastBeforePlayThreeTime = "1".equals(map.get("SHOW_TOAST_BEFORE_PLAY_VIDEO_THREE_TIME"));
                canShowSuperToast = "1".equals(map.get("CAN_SHOW_SUPER_TOAST"));
                canShowSuperToastDigit = "1".equals(map.get("CAN_SHOW_SUPER_TOAST_DIGIT"));
                // A missing or empty text keeps the previous value rather than clearing it, so a
                // configured text stays until replaced by another non-empty one.
                if (map.get("UNICOM_TOAST_TEXT") != null && !map.get("UNICOM_TOAST_TEXT").isEmpty()) {
                    unicomToastText = map.get("UNICOM_TOAST_TEXT");
                }
                if (map.get("TELECOM_TOAST_TEXT") != null && !map.get("TELECOM_TOAST_TEXT").isEmpty()) {
                    telecomToastText = map.get("TELECOM_TOAST_TEXT");
                }
                if (map.get("MOBILE_TOAST_TEXT") != null && !map.get("MOBILE_TOAST_TEXT").isEmpty()) {
                    mobileToastText = map.get("MOBILE_TOAST_TEXT");
                }
                // Passes 2 as the default, so a missing key falls back to 2 on each update instead
                // of keeping the earlier value.
                ToastIntervalUtils.minIntervalDays = NumberParser.parseLongOrDefault(map.get("SUPER_TOAST_TIME_INTERVAL"), 2);
                // Passes the raw strings through, which may be null when the keys are absent.
                WhitelistConfig.parseWhitelistMap(map.get("MultiPlatformProductBlackList"));
                WhitelistConfig.parseGlobalWhitelist(map.get("ProductBlackList"));

                //清除缓存
                ResultCache.instance.clearCache();

                // Set only after every field above is written, so a reader that sees true also
                // sees this update's values.
                configLoaded = true;

                if (firstUpdate) {
                    firstUpdate = false;
                    FreeFlowToastUtils.onResultChanged();
                }

                FreeFlowLog.logInfo("Orange", "SHOW_TOAST_BEFORE_PLAY_VIDEO_THREE_TIME:" + map.get("SHOW_TOAST_BEFORE_PLAY_VIDEO_THREE_TIME"));
                FreeFlowLog.logInfo("Orange", "CAN_SHOW_SUPER_TOAST:" + map.get("CAN_SHOW_SUPER_TOAST"));
                FreeFlowLog.logInfo("Orange", "CAN_SHOW_SUPER_TOAST_DIGIT:" + map.get("CAN_SHOW_SUPER_TOAST_DIGIT"));
                FreeFlowLog.logInfo("Orange", "SUPER_TOAST_TIME_INTERVAL:" + map.get("SUPER_TOAST_TIME_INTERVAL"));
                // TelecomProducts is only logged; nothing in this listener reads it into a field.
                FreeFlowLog.logInfo("Orange", "TelecomProducts:" + map.get("TelecomProducts"));
                FreeFlowLog.logInfo("Orange", "MultiPlatformProductBlackList:" + map.get("MultiPlatformProductBlackList"));
                FreeFlowLog.logInfo("Orange", "ProductBlackList:" + map.get("ProductBlackList"));
            }
        });

        OrangeConfig.getInstance().registerListener(new String[]{"FreeFlowSdkConfigTechnical"}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String s, boolean b) {
                Map<String,String> map = OrangeConfig.getInstance().getConfigs("FreeFlowSdkConfigTechnical");
                if (map == null) { return; }
                // Unlike the business listener, these reads use the current value as the default,
                // so a missing key keeps the last known setting.
                RefreshHelper.refreshIntervalMs = NumberParser.parseLongOrDefault(map.get("AUTO_REFRESH_INTERVAL"), RefreshHelper.refreshIntervalMs);
                RefreshHelper.retryIntervalMs = NumberParser.parseLongOrDefault(map.get("MIN_REFRESH_INTERVAL"), RefreshHelper.retryIntervalMs);
                FreeFlowErrorReporter.minSdkForThrowable = NumberParser.parseIntOrDefault(map.get("ERROR_STAT_STACK_MIN_VERSION"), FreeFlowErrorReporter.minSdkForThrowable);
                FreeFlowErrorReporter.minSdkForError = NumberParser.parseIntOrDefault(map.get("ERROR_STAT_CONTENT_MIN_VERSION"), FreeFlowErrorReporter.minSdkForError);
                FreeFlowErrorReporter.throwableSampleRate = NumberParser.parseLongOrDefault(map.get("ERROR_STAT_STACK_RATE"), FreeFlowErrorReporter.throwableSampleRate);
                FreeFlowErrorReporter.errorSampleRate = NumberParser.parseLongOrDefault(map.get("ERROR_STAT_CONTENT_RATE"), FreeFlowErrorReporter.errorSampleRate);
                // Note the inverted convention: everything except the exact string "0" enables it,
                // including a missing key. For example, null gives true and "0" gives false.
                FreeFlowErrorReporter.carrierCheckEnabled = !"0".equals(map.get("ERROR_STAT_CONTENT_IGNORE_CARRIER_UNKNOWN"));
                notOpenFreeFlowTryOutLogic = "1".equals(map.get("NOT_OPEN_FREE_FLOW_TRY_OUT_LOGIC"));
                // Also on unless the value is exactly "0", so absent config means local time is
                // uploaded.
                shouldUploadLocalTime = !"0".equals(map.get("SHOULD_UPLOAD_LOCAL_TIME"));
                isUseServerTime = "1".equals(map.get("IS_USE_SERVER_TIME"));
                // This flag alone reads "true"/"false" text instead of "1"/"0"; a value of "1"
                // therefore gives false.
                trickToCloseP2p = parseBoolean(map.get("TRICK_TO_CLOSE_P2P"), false);
                proxyDomainRetrofitEnable = "1".equals(map.get("PROXY_DOMAIN_RETROFIT_ENABLE"));

                FreeFlowLog.logInfo("Orange", "AUTO_REFRESH_INTERVAL:" + map.get("AUTO_REFRESH_INTERVAL"));
                FreeFlowLog.logInfo("Orange", "MIN_REFRESH_INTERVAL:" + map.get("MIN_REFRESH_INTERVAL"));
                FreeFlowLog.logInfo("Orange", "ERROR_STAT_STACK_MIN_VERSION:" + map.get("ERROR_STAT_STACK_MIN_VERSION"));
                FreeFlowLog.logInfo("Orange", "ERROR_STAT_CONTENT_MIN_VERSION:" + map.get("ERROR_STAT_CONTENT_MIN_VERSION"));
                FreeFlowLog.logInfo("Orange", "ERROR_STAT_STACK_RATE:" + map.get("ERROR_STAT_STACK_RATE"));
                FreeFlowLog.logInfo("Orange", "ERROR_STAT_CONTENT_RATE:" + map.get("ERROR_STAT_CONTENT_RATE"));
                FreeFlowLog.logInfo("Orange", "ERROR_STAT_CONTENT_IGNORE_CARRIER_UNKNOWN:" + map.get("ERROR_STAT_CONTENT_IGNORE_CARRIER_UNKNOWN"));
                FreeFlowLog.logInfo("Orange", "NOT_OPEN_FREE_FLOW_TRY_OUT_LOGIC:" + map.get("NOT_OPEN_FREE_FLOW_TRY_OUT_LOGIC"));
                FreeFlowLog.logInfo("Orange", "SHOULD_UPLOAD_LOCAL_TIME:" + map.get("SHOULD_UPLOAD_LOCAL_TIME"));
                FreeFlowLog.logInfo("Orange", "IS_USE_SERVER_TIME:" + map.get("IS_USE_SERVER_TIME"));
                // Only the exact string "1" sets it; any other value, including a missing key,
                // resets it to false.
                MobileUrlConfig.requestPcidUseOldUrl = "1".equals(map.get("REQUEST_PCID_USE_OLD_URL"));
                FreeFlowLog.logInfo("Orange", "REQUEST_PCID_USE_OLD_URL:" + map.get("REQUEST_PCID_USE_OLD_URL"));
            }
        });
    }

    /**
     * Matches case-sensitively and exactly: "true" gives true, "false" gives false, and anything
     * else, such as "TRUE", "1" or null, gives defaultValue.
     */
    private static boolean parseBoolean(String s, boolean defaultValue) {
        if ("true".equals(s)) {
            return true;
        } else if ("false".equals(s)) {
            return false;
        } else {
            return defaultValue;
        }
    }

    /**
     * The getters return the latest value a listener wrote, or the declared default if no update
     * has arrived yet.
     */
    public static boolean canShowSuperToast() {
        return canShowSuperToast;
    }

    public static boolean canShowSuperToastDigit() {
        return canShowSuperToastDigit;
    }

    public static boolean shouldUploadLocalTime() {
        return shouldUploadLocalTime;
    }

    public static boolean isUseServerTime() {
        return isUseServerTime;
    }

    public static boolean isTrickToCloseP2p() {
        return trickToCloseP2p;
    }

    public static String getUnicomToastText() {
        return unicomToastText;
    }

    public static String getTelecomToastText() {
        return telecomToastText;
    }

    public static String getMobileToastText() {
        return mobileToastText;
    }
}
