package com.youku.analytics.utils;

import android.content.Context;

/**
 * The analytics settings (e.g. the UTDID debug switch), kept as strings in the app's
 * "analytics_settings" preferences; a missing value reads as "".
 */
public class SettingsStore {
    private static final String PREFS = "analytics_settings";

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putValue(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
