/*
 * Reads and writes string values in the private youku_core_sp preferences file of the application
 * context.
 */
package com.youku.core.prefs;

import android.content.Context;

import com.youku.core.context.AppContext;

public class PrefsHelper {
    public static final String PREFS_NAME = "youku_core_sp";

    public static void putCoreString(String name, String value) {
        // apply updates memory at once and writes to disk later, so an immediate read sees the new
        // value.
        AppContext.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(name, value).apply();
    }

    /**
     * 基础String类型读取
     */
    public static String getString(String name, String defaultValue) {
        return AppContext.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(name, defaultValue);
    }
}
