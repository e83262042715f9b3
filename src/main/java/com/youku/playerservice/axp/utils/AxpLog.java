/*
 * Info and warning lines go straight to android.util.Log, and debug lines go to PlayerLog.d. Most
 * of the other methods are aliases that forward to one of these.
 */
package com.youku.playerservice.axp.utils;

import android.util.Log;

import com.youku.player.util.PlayerLog;

/**
 * Log lines of the AXP player. A null tag falls back to TAG. Play and session lines go through
 * PlayerLog.playLog, so the app's log sender sees them too; error lines through PlayerLog.e.
 */
public class AxpLog {

    public static final String TAG = "AxpPlayer";

    public static final String OPENGL_TAG = "AxpPlayer.OpenGL";

    /**
     * Every method except playLog and sessionLog passes its tag through here.
     */
    private static String tag(String tag) {
        return tag != null ? tag : TAG;
    }

    public static void log(String tag, String msg) {
        // String.valueOf makes a null message log as "null".
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void bw(String tag, String msg) {
        log(tag, msg);
    }

    public static void logi(String tag, String msg) {
        log(tag, msg);
    }

    public static void logd(String tag, String msg) {
        PlayerLog.d(tag(tag), msg);
    }

    public static void debug(String tag, String msg) {
        logd(tag, msg);
    }

    public static void logw(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        logw(tag, msg);
    }

    public static void loge(String tag, String msg) {
        PlayerLog.e(tag(tag), msg);
    }

    public static void loge(String tag, String msg, Throwable e) {
        // The stack trace follows a line break within the same error entry.
        PlayerLog.e(tag(tag), msg + "\n" + Log.getStackTraceString(e));
    }

    public static void logStackTrace(String tag, String msg) {
        loge(tag, msg);
    }

    public static void playLog(String msg) {
        PlayerLog.playLog(msg);
    }

    public static void sessionLog(String sessionId, String msg) {
        // Example: session "s1" with the message "start" logs "[s1] start".
        PlayerLog.playLog("[" + sessionId + "] " + msg);
    }

    public static void logSession(String sessionId, String msg) {
        sessionLog(sessionId, msg);
    }

    public static void logWithSession(String sessionId, String msg) {
        sessionLog(sessionId, msg);
    }
}
