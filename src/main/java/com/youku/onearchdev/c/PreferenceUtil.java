/*
 * Wraps the "onearchdev" SharedPreferences, opened in multi-process mode. Each accessor copes with
 * an unset AppContext: reads return the default and writes are dropped. putString uses apply, so
 * the new value can be read in memory at once while the disk write happens later. getSwitch reads
 * the key "switch_" followed by the name.
 */
package com.youku.onearchdev.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.onearchdev.plugin.Plugin;

public class PreferenceUtil {

    public static SharedPreferences getPreferences() {
        if (AppContext.getApplication() == null) {
            return null;
        }
        SharedPreferences sp = AppContext.getApplication().getSharedPreferences("onearchdev", Context.MODE_MULTI_PROCESS);
        return sp;
    }

    public static void putString(String key, String value) {
        SharedPreferences pf = getPreferences();
        if (pf == null) {
            return;
        }
        pf.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences pf = getPreferences();
        if (pf == null) {
            return defValue;
        }
        return pf.getBoolean(key, defValue);
    }


    public static boolean getSwitch(@Plugin.Name String name, boolean defValue) {
        return getBoolean("switch_" + name, defValue);
    }
}
