package com.fenvevo.android.util;

/**
 * Another name of {@link LogUtils2}, with a one-argument error log.
 */
public class LogUtil extends LogUtils2 {
    public static void e(String msg) {
        logErrorMsg(msg);
    }
}
