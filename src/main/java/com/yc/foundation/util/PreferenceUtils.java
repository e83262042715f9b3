/*
 * Reads and writes long, int and boolean values in the preference file named after the package
 * with "_preferences" appended, the same file that PreferenceManager.getDefaultSharedPreferences
 * uses. Each call looks the file up again through AppInfo2.getApplication(), which must already
 * return the application.
 */
package com.yc.foundation.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    public static long getPreferenceLong(String key, long defaultDate) {
        SharedPreferences sharedPreferences = AppInfo2.getApplication().getSharedPreferences(AppInfo2.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defaultDate);
    }

    public static void savePreferenceLong(String key, long value) {
        SharedPreferences sharedPreferences = AppInfo2.getApplication().getSharedPreferences(AppInfo2.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // apply() updates memory at once and writes to disk in the background, without reporting
        // failure.
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public static void savePreferenceInt(String key, int value) {
        SharedPreferences sharedPreferences = AppInfo2.getApplication().getSharedPreferences(AppInfo2.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public static void savePreference(String key, Boolean b) {
        SharedPreferences sharedPreferences = AppInfo2.getApplication().getSharedPreferences(AppInfo2.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // A null Boolean is unboxed here and throws NullPointerException.
        sharedPreferences.edit().putBoolean(key, b).apply();
    }

    public static int getPreferenceInt(String key, int defaultVal) {
        SharedPreferences sharedPreferences = AppInfo2.getApplication().getSharedPreferences(AppInfo2.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultVal);
    }

    public static boolean commitPreference(String key, Boolean b) {
        SharedPreferences sharedPreferences = AppInfo2.getApplication().getSharedPreferences(AppInfo2.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // commit() writes synchronously and returns whether the write succeeded; a null b throws,
        // as in savePreference.
        return sharedPreferences.edit().putBoolean(key, b).commit();
    }
}
