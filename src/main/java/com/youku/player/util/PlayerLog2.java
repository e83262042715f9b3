package com.youku.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;

/**
 * Play-flow log lines, tagged by play key, session or tag. Each line goes to PlayerLog.playLog;
 * error lines to PlayerLog.e.
 */
public class PlayerLog2 {

    public static void playLog(String msg) {
        PlayerLog.playLog(msg);
    }

    public static void log(String msg) {
        playLog(msg);
    }

    public static void d(String msg) {
        PlayerLog.d(PlayerLog.TAG, msg);
    }

    public static void traceLog(String msg) {
        playLog("trace " + msg);
    }

    public static void httpLog(String msg) {
        playLog("http " + msg);
    }

    public static void log(String sessionId, String msg) {
        playLog("[" + sessionId + "] " + msg);
    }

    public static void sessionLog(String sessionId, String state, String msg) {
        playLog("[" + sessionId + "][" + state + "] " + msg);
    }

    public static void logSession(String key, String msg) {
        log(key, msg);
    }

    public static void logWithKey(String key, String msg) {
        log(key, msg);
    }

    public static void logByKey(String key, String msg) {
        log(key, msg);
    }

    public static void keyLog(String key, String msg) {
        log(key, msg);
    }

    public static void playLogForKey(String key, String msg) {
        log(key, msg);
    }

    public static void bw(String key, String msg) {
        log(key, msg);
    }

    public static void logWithTag(String tag, String msg) {
        playLog(tag + " " + msg);
    }

    public static void logi(String tag, String msg) {
        logWithTag(tag, msg);
    }

    public static void loge(String tag, String msg) {
        PlayerLog.e(tag, msg);
    }

    public static void errorLog(String msg) {
        PlayerLog.e(PlayerLog.TAG, msg);
    }

    public static void logError(String msg) {
        errorLog(msg);
    }

    /**
     * Asks the app's log sender to upload the collected log, naming why (an error code or a
     * reason); nothing is sent while no sender is set.
     */
    public static void uploadTlogFile(String reason) {
        playLog("upload tlog: " + reason);
        TLogProxy.getInstance().uploadTlogFile(reason);
    }

    public static void uploadTlog(String code) {
        uploadTlogFile(code);
    }

    public static String getNetWorkType() {
        return getNetWorkType(AppInfoProviderProxy.getAppContext());
    }

    /**
     * The active network's type and subtype, e.g. "WIFI," or "MOBILE-LTE,", or "NONE," when
     * there is none. The trailing comma separates it from what callers append.
     */
    public static String getNetWorkType(Context context) {
        String type = "NONE";
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                type = info.getTypeName();
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    type += "-" + info.getSubtypeName();
                }
            }
        } catch (Throwable e) {
            PlayerLog.e(PlayerLog.TAG, "getNetWorkType " + e);
        }
        return type + ",";
    }
}
