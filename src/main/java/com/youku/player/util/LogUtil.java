package com.youku.player.util;

/**
 * Player log calls under the name the player service uses; output goes through PlayerLog.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        PlayerLog.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        PlayerLog.e(tag, msg);
    }
}
