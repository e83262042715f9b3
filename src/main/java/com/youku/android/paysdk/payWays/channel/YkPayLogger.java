/*
 * Thin TLog wrappers for debug and info messages, gated by a static DEBUG flag that starts true.
 */
package com.youku.android.paysdk.payWays.channel;

import com.taobao.tlog.adapter.AdapterForTLog;

public class YkPayLogger {
    private static boolean DEBUG = true;

    public static int debug(String tag, String msg) {
        if (DEBUG) {
            try {
                // The tag argument is ignored, so every line goes out under one fixed tag; logging
                // errors are printed, and both methods always return 0.
                AdapterForTLog.logd("new YKPaySDK", msg);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static int info(String tag, String msg) {
        if (DEBUG) {
            try {
                AdapterForTLog.logi("new YKPaySDK", msg);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
