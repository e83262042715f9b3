/*
 * Thin wrapper over Android Log; error always logs, while debug logs only when APM debug mode is
 * on.
 */
package com.youku.arch.apm.util;

import android.util.Log;

import com.youku.arch.apm.core.APM;

public class Logger2 {
    public static void error(String tag, String value) {
        Log.e(tag, value);
    }


    public static void debug(String tag, String value) {
        if (APM.instance.isDebug()) {
            Log.d(tag, value);
        }
    }

}
