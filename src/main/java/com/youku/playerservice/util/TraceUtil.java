package com.youku.playerservice.util;

import com.youku.player.util.PlayerLog;

/**
 * Systrace sections of the player service; each begin needs its end.
 */
public class TraceUtil {

    public static void beginSection(String name) {
        PlayerLog.beginTrace(name);
    }

    public static void endSection(String name) {
        PlayerLog.endTrace(name);
    }

    public static void beginTrace(String name) {
        PlayerLog.beginTrace(name);
    }

    public static void endTrace(String name) {
        PlayerLog.endTrace(name);
    }
}
