package com.taobao.android.riverlogger;

import android.util.Log;

import com.taobao.android.riverlogger.remote.Remote;

/**
 * Writes log entries to the Android log under their module, at their level.
 */
public class RVLLog {

    public static void log(RVLInfo info) {
        if (info == null) {
            return;
        }
        String message = info.getMessage();
        String tag = "RVL_" + info.module;
        switch (info.level) {
            case Error:
                Log.e(tag, String.valueOf(message));
                break;
            case Warn:
                Log.w(tag, String.valueOf(message));
                break;
            case Info:
                Log.i(tag, String.valueOf(message));
                break;
            case Debug:
                Log.d(tag, String.valueOf(message));
                break;
            default:
                Log.v(tag, String.valueOf(message));
                break;
        }
    }

    /** Logs a plain text message. */
    public static void logMessage(RVLLevel level, String module, String content) {
        RVLInfo info = new RVLInfo(level, module == null ? "" : module);
        info.ext = content;
        log(info);
    }

    /** Told whether remote logging could be opened. */
    public interface RemoteCallback {
        void finish(boolean success, String message);
    }

    private static volatile RVLRemoteInfo remoteInfo;

    /**
     * Opens remote logging to the given devtools server. It is open only while a remote channel
     * exists; the callback, when given, hears the outcome.
     */
    public static void a(RVLRemoteInfo info, RemoteCallback callback) {
        boolean open = info != null && Remote.getChannel() != null;
        remoteInfo = open ? info : null;
        if (callback != null) {
            callback.finish(open, open ? null : "no remote channel");
        }
    }

    /** Closes remote logging opened by {@link #a(RVLRemoteInfo, RemoteCallback)}. */
    public static void jf() {
        remoteInfo = null;
    }
}
