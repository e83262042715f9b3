package com.youku.analytics.utils;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking parameters of the moment: the properties of the page last opened for tracking
 * (spm-url, scm, ...) and the arguments of the last control click. Filled by AnalyticsTracker.
 */
public class AnalyticsParams {
    private static final String TAG = "AnalyticsParams";
    private static final Map<String, String> sPageProperties = new HashMap<>();
    private static final Map<String, String> sLastControlArgs = new HashMap<>();

    public static synchronized void setPageProperties(Map<String, String> properties) {
        sPageProperties.clear();
        if (properties != null) {
            sPageProperties.putAll(properties);
        }
    }

    public static synchronized void setLastControlArgs(Map<String, String> args) {
        sLastControlArgs.clear();
        if (args != null) {
            sLastControlArgs.putAll(args);
        }
    }

    public static synchronized Map<String, String> getPageProperties() {
        return new HashMap<>(sPageProperties);
    }

    public static Map<String, String> getPageParams() {
        return getPageProperties();
    }

    public static Map<String, String> getCommonParams() {
        return getPageProperties();
    }

    public static synchronized Map<String, String> getLastControlArgsMap() {
        return new HashMap<>(sLastControlArgs);
    }

    /** Where the video view came from: the page's spm-url and scm. */
    public static synchronized Map<String, String> getVVSourceArgs() {
        Map<String, String> args = new HashMap<>();
        for (String key : new String[]{"spm-url", "scm"}) {
            if (sPageProperties.containsKey(key)) {
                args.put(key, sPageProperties.get(key));
            }
        }
        return args;
    }

    public static void onDebugEnabled(Context context) {
        Log.d(TAG, "tracking debug enabled");
    }
}
