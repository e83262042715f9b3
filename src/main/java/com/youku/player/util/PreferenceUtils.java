/*
 * Stores and reads single string, int and boolean values in one SharedPreferences file, which is
 * opened on first use and then kept for all later calls.
 */
package com.youku.player.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;

/**
 * The player's settings, kept in the app's default preferences file (the one AppPreferences
 * uses), so both see the same values.
 */
public class PreferenceUtils {

    private static SharedPreferences sPreferences;

    /**
     * Synchronized so that concurrent first calls open the file only once; the app context must be
     * available by the first call.
     */
    private static synchronized SharedPreferences getPreferences() {
        if (sPreferences == null) {
            Context context = AppInfoProviderProxy.getAppContext();
            sPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
        return sPreferences;
    }

    /**
     * The write goes through apply(), so readers see the new value at once while the disk write
     * runs in the background.
     */
    public static void savePreference(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void savePreference(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void savePreference(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as an empty string, so a stored empty value and an absent key look the
     * same here.
     */
    public static String getPreference(String key) {
        return getPreferences().getString(key, "");
    }

    public static String getPreferenceOrDefault(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static int getPreferenceInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static boolean getPreferenceBoolean(String key) {
        return getPreferenceBoolean(key, false);
    }

    public static boolean getPreferenceBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }
}
