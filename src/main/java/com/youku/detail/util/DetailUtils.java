/*
 * Static helpers for the detail page: resetting date-stamped preference counters, throttling
 * repeated clicks with static timestamps, naming the SIM carrier from the free-flow result, and
 * reading the player source from player extras. The click check keeps its state in public static
 * fields, so every caller shares one throttle window.
 */
package com.youku.detail.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.PlayerContext;
import com.youku.phone.freeflow.FreeFlowApi;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.player.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DetailUtils {
    public static final String TAG = "a";
    public static long currentClickTime = 0;
    private static long dayStartTime = 0;
    public static long firstInstallTime = 0;
    public static long firstLaunchTime = 0;
    public static long lastClickTime = 0;
    private static Calendar mCalendar = null;
    private static long monthStartTime = 0;
    public static long tipCheckTime = 0;
    public static long tipShownTime = 0;
    public static int cacheTipType = 4;
    public static String cacheAutoDownloadTipKey = "cache_auto_download_tip";

    private DetailUtils() {
    }

    /**
     * date is the preference key holding the last stamped day in yyyy_MM_dd form; when today's
     * stamp differs it is saved and the counter under key is set to 0, so the counter resets once
     * per day, on the first call.
     */
    public static void resetDailyCounter(String key, String date) {
        String tNewDay = new SimpleDateFormat("yyyy_MM_dd").format(new Date());
        if (!tNewDay.equals(PreferenceUtils.getPreference(date))) {
            PreferenceUtils.savePreference(date, tNewDay);
            PreferenceUtils.savePreference(key, 0);
        }
    }

    /**
     * Same as resetDailyCounter but stamps yyyy_MM, so the counter under key resets on the first
     * call in each new month.
     */
    public static void resetMonthlyCounter(String key, String date) {
        String tNewDay = new SimpleDateFormat("yyyy_MM").format(new Date());
        if (!tNewDay.equals(PreferenceUtils.getPreference(date))) {
            PreferenceUtils.savePreference(date, tNewDay);
            PreferenceUtils.savePreference(key, 0);
        }
    }

    public static boolean checkClickEvent() {
        return checkClickEvent(1000);
    }

    // True when more than elapsedTime ms passed since the previous click; every call records the click time.
    public static boolean checkClickEvent(long elapsedTime) {
        boolean passed = true;
        currentClickTime = System.currentTimeMillis();
        // Example: previous click at 4200 and this one at 5000 with a 1000 ms window gives 800 <=
        // 1000, so false; lastClickTime is still updated, so steady rapid taps keep failing. The
        // first call passes because lastClickTime starts at 0.
        if (currentClickTime - lastClickTime <= elapsedTime) {
            passed = false;
        }
        lastClickTime = currentClickTime;
        return passed;
    }

    public static String getCarrierType(Context context) {
        // Returns "" when there is no free-flow result or carrier type; each known carrier maps to
        // a lowercase id, logged only in debuggable builds.
        YKFreeFlowResult ykFreeFlowResult = FreeFlowApi.getFreeFlowResult("onDemand");
        if (ykFreeFlowResult == null || ykFreeFlowResult.getCarrierType() == null) {
            return "";
        }
        switch (ykFreeFlowResult.getCarrierType()) {
            case MOBILE:
                if (AppInfoProvider2.isDebuggable()) {
                    Log.d(TAG, "当前是移动sim卡");
                }
                return "mobile";
            case UNICOM:
                if (AppInfoProvider2.isDebuggable()) {
                    Log.d(TAG, "当前是联通sim卡");
                }
                return "unicom";
            case TELECOM:
                if (AppInfoProvider2.isDebuggable()) {
                    Log.d(TAG, "当前是电信sim卡");
                }
                return "telecom";
            default:
                return "";
        }
    }

    /**
     * Maps each carrier id to its Chinese display name; an empty or unmatched id is returned
     * unchanged.
     */
    public static String getCarrierDisplayName(Context context) {
        String carrierType = getCarrierType(context);
        if ("mobile".equals(carrierType)) {
            return "移动";
        }
        if ("unicom".equals(carrierType)) {
            return "联通";
        }
        if ("telecom".equals(carrierType)) {
            return "电信";
        }
        return carrierType;
    }

    public static String getPlayerSource(PlayerContext context) {
        if (context == null || context.getPlayerConfig() == null) {
            return "";
        }
        // Returns "" when the context, its config or its extras are missing, and "0" when the
        // extras lack playerSource.
        Bundle mExtras = context.getPlayerConfig().getExtras();
        return mExtras != null ? mExtras.getString("playerSource", "0") : "";
    }
}
