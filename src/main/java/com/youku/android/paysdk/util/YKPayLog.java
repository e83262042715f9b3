/*
 * Thin logging wrapper over TLog's adapter for the pay SDK. Every tag gets the prefix "new
 * YKPaySDK.", so a tag "Pay" is written as "new YKPaySDK.Pay". debug and info both log at info
 * level, and error logs at error level. Any exception from the logger is swallowed, each method
 * returns 0, and d, i and e are short aliases.
 */
package com.youku.android.paysdk.util;

import com.taobao.tlog.adapter.AdapterForTLog;

public class YKPayLog {
    public YKPayLog() {
    }

    public static int debug(String tag, String msg) {
        try {
            AdapterForTLog.logi("new YKPaySDK." + tag, msg);
        } catch (Exception e) {

        }

        // The return value is always 0 and carries no status.
        return 0;
    }

    public static int info(String tag, String msg) {
        try {
            AdapterForTLog.logi("new YKPaySDK." + tag, msg);
        } catch (Exception e) {

        }

        return 0;
    }

    public static int error(String tag, String msg) {
        try {
            AdapterForTLog.loge("new YKPaySDK." + tag, msg);
        } catch (Exception e) {

        }

        return 0;
    }

    public static int d(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int i(String tag, String msg) {
        return info(tag, msg);
    }

    public static int e(String tag, String msg) {
        return error(tag, msg);
    }
}
