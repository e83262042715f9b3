package com.yc.sdk.analytics;

import com.yc.sdk.util.UtTracker;

import java.util.HashMap;

/**
 * Static entry for click tracking; reports through {@link UtTracker}.
 */
public class Tracker {
    public static void trackClick(String pageName, String arg, HashMap<String, String> params) {
        UtTracker.utControlClick(pageName, arg, params);
    }
}
