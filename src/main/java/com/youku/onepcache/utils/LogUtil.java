package com.youku.onepcache.utils;

import android.util.Log;

/** Logs of the offline cache; off unless switched on. */
public class LogUtil {
    public static boolean isOpenLog = false;

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void Logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
