/*
 * Writes debug and error logs only when the app is debuggable; that flag is read once, when the
 * class loads.
 */
package com.youku.oneconfigcenter.util;

import android.util.Log;

public class LogUtil2 {
    private static boolean isOpenLog = AppInfo2.isDebuggable();

    public static void d(String tag, String content) {
        if (isOpenLog) Log.d(tag, content);
    }

    public static void e(String tag, String content) {
        if (isOpenLog) Log.e(tag, content);
    }
}
