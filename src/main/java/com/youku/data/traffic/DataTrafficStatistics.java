package com.youku.data.traffic;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.core.context.AppContext;
import com.youku.phone.freeflow.FreeFlowApi;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.utils.NetworkState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's cellular data, in bytes, and the part of it used while free flow was on. Kept in
 * preferences and started afresh each day.
 */
public class DataTrafficStatistics {
    private static final String PREFS = "data_traffic_statistics";
    private static final String KEY_DAY = "day";
    private static final String KEY_CELLULAR = "cellular";
    private static final String KEY_FREE_FLOW = "free_flow";

    private static SharedPreferences prefs() {
        Context context = AppContext.getApplication();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Starts today's counts if the stored ones are of another day. */
    public static synchronized void init() {
        SharedPreferences prefs = prefs();
        if (prefs != null && !today().equals(prefs.getString(KEY_DAY, null))) {
            prefs.edit().putString(KEY_DAY, today()).putLong(KEY_CELLULAR, 0).putLong(KEY_FREE_FLOW, 0).apply();
        }
    }

    /** Adds bytes used over cellular; bytes over other networks are not counted. */
    public static synchronized void stat(StatisticsType type, long bytes) {
        if (bytes <= 0 || !NetworkState.isMobileNetwork()) {
            return;
        }
        init();
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit().putLong(KEY_CELLULAR, prefs.getLong(KEY_CELLULAR, 0) + bytes);
        YKFreeFlowResult result = FreeFlowApi.getFreeFlowResult("default");
        if (result != null && result.isFreeFlow()) {
            editor.putLong(KEY_FREE_FLOW, prefs.getLong(KEY_FREE_FLOW, 0) + bytes);
        }
        editor.apply();
    }

    public static synchronized long getTodayMobileCellDataTrafficBytes(boolean freeFlow) {
        init();
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getLong(freeFlow ? KEY_FREE_FLOW : KEY_CELLULAR, 0);
    }
}
