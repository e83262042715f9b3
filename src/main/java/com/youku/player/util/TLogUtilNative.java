package com.youku.player.util;

/**
 * Log lines of the native player and its config getters: written to logcat and handed to the
 * app's log sender (TLogProxy).
 */
public class TLogUtilNative {

    private static final String TAG_NATIVE = "AliPlayerNative";

    public static void aliplayerLog(String msg) {
        PlayerLog.d(TAG_NATIVE, msg);
        TLogProxy.getInstance().log(TAG_NATIVE, msg);
    }

    public static void loge(String tag, String msg) {
        PlayerLog.e(tag, msg);
    }
}
