/*
 * Wraps an Android SharedPreferences file, opened in private mode on the application context. It
 * offers a lazily created default instance and a factory for other files. Reads and writes first
 * check that prefs is non-null. When no file could be opened, getLong returns the default and
 * putLong2 returns false.
 */
package com.youku.vip.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.youku.middlewareservice.provider.youku.YoukuInfoClient;

public class SharedPrefsUtil {
    private static SharedPrefsUtil instance;

    /**
     * Built on the first call for the file "youku_vip_pref" and reused afterwards.
     */
    public static SharedPrefsUtil getInstance() {
        if (SharedPrefsUtil.instance == null) {
            SharedPrefsUtil.instance = SharedPrefsUtil.createPreference("youku_vip_pref");
        }
        return SharedPrefsUtil.instance;
    }

    /**
     * Returns a new wrapper on each call; named files are not cached.
     */
    public static SharedPrefsUtil createPreference(String fileName) {
        if (YoukuInfoClient.getProfileLOG()) {
            Log.d("VipSharePreferenceUtil", "createSharePreference() called with: fileName = [" + fileName + "]");
        }
        return new SharedPrefsUtil(ContextUtils.getApplication2(), fileName);
    }

    private SharedPreferences prefs;

    private SharedPrefsUtil(Context context, String sharePreFileName) {
        if (YoukuInfoClient.getProfileLOG()) {
            Log.d("VipSharePreferenceUtil", "VipSharePreferenceUtil() called with: context = [" + context + "], " +
                    "sharePreFileName = [" + sharePreFileName + "]");
        }

        synchronized (SharedPrefsUtil.class) {
            // prefs stays null when the application context is unavailable or the file name is
            // empty.
            if (context != null && StringUtils2.isNotEmpty(sharePreFileName)) {
                this.prefs = context.getSharedPreferences(sharePreFileName, Context.MODE_PRIVATE);
            }
        }
    }

    /**
     * Returns defValue when no file is open, or when the key is absent from the file.
     */
    public long getLong(String key, long defValue) {
        long result = defValue;
        if (this.prefs != null) {
            result = prefs.getLong(key, defValue);
            if (YoukuInfoClient.getProfileLOG()) {
                Log.d("VipSharePreferenceUtil", "getLong() called with: key = [" + key + "], " +
                        "defValue = [" + defValue + "], result = [" + result + "]");
            }
        }
        return result;
    }

    /**
     * The parameter named defValue is the value that gets stored. commit writes synchronously and
     * reports whether the write succeeded; false also means no file was open.
     */
    public boolean putLong2(String key, long defValue) {
        boolean result = false;
        if (this.prefs != null) {
            result = prefs.edit().putLong(key, defValue).commit();
            if (YoukuInfoClient.getProfileLOG()) {
                Log.d("VipSharePreferenceUtil", "putLong() called with: key = [" + key + "], " +
                        "value = [" + defValue + "], result = [" + result + "]");
            }
        }
        return result;
    }

}
