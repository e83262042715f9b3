/*
 * Throttles the super toast per pair of free-flow and product IDs: it stores the day number of the
 * last display in shared preferences and compares it with today.
 */
package com.youku.phone.freeflow.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.core.context.AppContext;

/**
 * 超级toast弹出间隔：按免流ID和产品ID记录上次弹出的日期（以天计）
 */
public class ToastIntervalUtils {

    /**
     * Public and mutable; the comparison below is strict, so the default of 2 requires a gap of
     * three days.
     */
    public static long minIntervalDays = 2L;

    /**
     * Day numbers count whole UTC days since the epoch. Last day 100 and today 103 gives 3 > 2,
     * true; today 102 gives false. A missing key reads 0, so a pair never shown is over the
     * interval, and abs keeps a clock set backwards from giving a negative gap.
     */
    public static boolean isOverInterval(String freeFlowId, String productId) {
        long lastTime = ToastTimeStore.instance.getLastTime(freeFlowId, productId);
        long now = (System.currentTimeMillis() / 1000L / 60 / 60 / 24);
        long interval = Math.abs(now - lastTime);
        FreeFlowLog.logDebug("距离上次弹出Toast时差", "interval:" + interval);
        return interval > minIntervalDays;
    }


    public static void recordToastShown(String freeFlowId, String productId) {
        ToastTimeStore.instance.recordTime(freeFlowId, productId);
    }


    /**
     * Created on first use; the constructor opens the preferences once and keeps a single editor
     * for every write.
     */
    private static class ToastTimeStore {

        public static final ToastTimeStore instance = new ToastTimeStore();
        private static SharedPreferences preferences;
        private static SharedPreferences.Editor editor;

        private ToastTimeStore() {
            preferences = AppContext.getApplicationContext()
                    .getSharedPreferences(AppContext.getApplicationContext().getPackageName() + "_preferences_free_flow_result_toast_time", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
            editor = preferences.edit();
        }

        void recordTime(String freeFlowId, String productId) {
            long now = (System.currentTimeMillis() / 1000L / 60 / 60 / 24);
            editor.putLong(buildKey(freeFlowId, productId), now).apply();
        }

        long getLastTime(String freeFlowId, String productId) {
            return preferences.getLong(buildKey(freeFlowId, productId), 0);
        }

        private String buildKey(String freeFlowId, String productId) {
            return "free_flow_result_toast_time_" + freeFlowId + "_" + productId;
        }

    }

}
