/*
 * Sends Phenix log output either to TLog, if its adapter reports valid when the logger is built,
 * or to Android's Log. isLoggable applies an explicitly set minimum level first. Otherwise, when
 * TLog is in use, it compares against a TLog level that it caches and refreshes periodically;
 * without TLog, every priority passes. Errors sent to TLog are also copied to logcat when
 * PhenixUtil.needPrint() holds.
 */
package com.youku.phone.phenix;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.tcommon.log.c_2;
import com.taobao.tlog.adapter.AdapterForTLog;

public class PhenixLogger extends c_2 {
    /**
     * Read once per instance, so the backend choice is fixed for the logger's lifetime.
     */
    private boolean useTLog = AdapterForTLog.isValid();
    /**
     * Stays null until setMinLevel is called; once it is set, isLoggable never consults TLog
     * again.
     */
    private Integer minLevel; // 设置最小level
    /**
     * Starts negative so that the first isLoggable call forces a TLog level read.
     */
    private int levelCheckCounter = -1;
    private int cachedLevel;

    @Override
    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    @Override
    public boolean isLoggable(int priority) {
        if (minLevel != null) {
            return priority >= minLevel;
        }
        if (useTLog) {
            // Re-read the TLog level on first use and then every 200 checks
            if (levelCheckCounter < 0 || ++levelCheckCounter > 200) {
                String tLogLevel = AdapterForTLog.getLogLevel();
                // Only the first character counts, and the match is case-sensitive: "WARN" gives
                // Log.WARN, but "warn" falls to the default of ERROR, as does an empty level.
                cachedLevel = TextUtils.isEmpty(tLogLevel) ? Log.ERROR : toPriority(tLogLevel.charAt(0));
                levelCheckCounter = 0;
            }

            return priority >= cachedLevel;
        }
        // With no minimum set and TLog unavailable, every priority is treated as loggable.
        return true;
    }

    @Override
    public void v(String tag, String msg, Object... args) {
        if (useTLog) {
            AdapterForTLog.logv(tag, c(msg, args));
        } else {
            Log.v(tag, c(msg, args));
        }
    }

    @Override
    public void d(String tag, String msg, Object... args) {
        if (useTLog) {
            AdapterForTLog.logd(tag, c(msg, args));
        } else {
            Log.d(tag, c(msg, args));
        }
    }

    @Override
    public void i(String tag, String msg, Object... args) {
        if (useTLog) {
            AdapterForTLog.logi(tag, c(msg, args));
        } else {
            Log.i(tag, c(msg, args));
        }
    }

    @Override
    public void w(String tag, String msg, Object... args) {
        if (useTLog) {
            AdapterForTLog.logw(tag, c(msg, args));
        } else {
            Log.w(tag, c(msg, args));
        }
    }

    @Override
    public void e(String tag, String msg, Object... args) {
        if (useTLog) {
            AdapterForTLog.loge(tag, c(msg, args));
            // The logcat copy is extra to the TLog write, not a replacement for it.
            if (PhenixUtil.needPrint()) {
                Log.e(tag, c(msg, args));
            }
        } else {
            Log.e(tag, c(msg, args));
        }
    }

    /**
     * errCode is not used, and msg is logged as given, without argument formatting.
     */
    @Override
    public void e(int errCode, String tag, String msg) {
        if (useTLog) {
            AdapterForTLog.loge(tag, msg);
            if (PhenixUtil.needPrint()) {
                Log.e(tag, msg);
            }
        } else {
            Log.e(tag, msg);
        }
    }

    /**
     * Maps a TLog level letter to an android.util.Log priority. 'L' gives Integer.MAX_VALUE, so no
     * priority passes isLoggable, and any unknown letter yields ERROR.
     */
    private int toPriority(char logLevel) {
        switch (logLevel) {
            case 'V':
                return Log.VERBOSE;
            case 'D':
                return Log.DEBUG;
            case 'I':
                return Log.INFO;
            case 'W':
                return Log.WARN;
            case 'E':
                return Log.ERROR;
            case 'L':
                return Integer.MAX_VALUE;
            default:
                break;
        }
        return Log.ERROR;
    }
}
