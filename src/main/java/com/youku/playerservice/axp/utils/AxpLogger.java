/*
 * Gates Android Log output behind static flags. setDebugMode derives a numeric level and from it
 * the per-priority switches; the d and e overloads print only when DEBUG or errorEnabled is set;
 * log prints whenever a system property turned it on at class load. Until setDebugMode runs, every
 * switch is false, so d and e stay silent. Each method first asks AndroidInstantRuntime whether
 * $ipChange takes this method's key and, if so, forwards its arguments there instead of running
 * its own body.
 */
package com.youku.playerservice.axp.utils;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AxpLogger {
    private static transient IpChange $ipChange;

    public static String TAG = "AXPPLAYER";
    /**
     * Read once when the class loads. Only the exact value "1" turns it on, and later changes to
     * the property are not seen.
     */
    public static boolean isOpen = "1".equals(DeviceCapabilityUtils.getSystemProperty("debug.axplayer.log.opr", null));


    /**
     * Stays 0 until setDebugMode sets it to 5 or 1.
     */
    public static int debugLevel;

    public static boolean infoEnabled = false;

    /**
     * Whether debugging messages should be logged.
     */
    public static boolean DEBUG = false;

    public static boolean warnEnabled = false;

    public static boolean verboseEnabled = false;

    /**
     * Whether error messages should be logged.
     */
    public static boolean errorEnabled = false;

    /**
     * Sets the logger's debug level from the debug flag.
     *
     * @param debug whether debug mode is on
     */
    public static void setDebugMode(boolean debug) {
        if (AndroidInstantRuntime.support(AxpLogger.$ipChange, "20557")) {
            AxpLogger.$ipChange.ipc$dispatch("20557", new Object[]{debug});
            return;
        }

        // Thresholds step down from 5. Debug true gives level 5 and turns on every flag. False
        // gives level 1, which clears info, DEBUG, warn and verbose, while errorEnabled is set in
        // both cases.
        debugLevel = debug ? 5 : 1;
        infoEnabled = debugLevel > 4;
        DEBUG = debugLevel > 3;
        warnEnabled = debugLevel > 2;
        verboseEnabled = debugLevel > 1;
        errorEnabled = true;
    }

    public static void d(String tag, String msg) {
        if (AndroidInstantRuntime.support(AxpLogger.$ipChange, "20514")) {
            AxpLogger.$ipChange.ipc$dispatch("20514", new Object[]{tag, msg});
        } else if (DEBUG) {
            // A null message is logged as an empty string, as in every overload here.
            Log.d(tag, msg == null ? "" : msg);
        }
    }

    public static void d(String msg) {
        if (AndroidInstantRuntime.support(AxpLogger.$ipChange, "20525")) {
            AxpLogger.$ipChange.ipc$dispatch("20525", new Object[]{msg});
        } else if (DEBUG) {
            Log.d(TAG, msg == null ? "" : msg);
        }
    }

    public static void d(String msg, Throwable t) {
        if (AndroidInstantRuntime.support(AxpLogger.$ipChange, "20530")) {
            AxpLogger.$ipChange.ipc$dispatch("20530", new Object[]{msg, t});
        } else if (DEBUG) {
            Log.d(TAG, msg == null ? "" : msg, t);
        }
    }

    public static void e(String tag, String msg) {
        if (AndroidInstantRuntime.support(AxpLogger.$ipChange, "20537")) {
            AxpLogger.$ipChange.ipc$dispatch("20537", new Object[]{tag, msg});
        } else if (errorEnabled) {
            Log.e(tag, msg == null ? "" : msg);
        }
    }

    public static void log(String tag, String msg) {
        if (AndroidInstantRuntime.support(AxpLogger.$ipChange, "20553")) {
            AxpLogger.$ipChange.ipc$dispatch("20553", new Object[]{tag, msg});
        } else if (isOpen) {
            Log.e(tag, msg == null ? "" : msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (AndroidInstantRuntime.support(AxpLogger.$ipChange, "20543")) {
            AxpLogger.$ipChange.ipc$dispatch("20543", new Object[]{tag, msg, t});
        } else if (errorEnabled) {
            Log.e(tag, msg == null ? "" : msg, t);
        }
    }

    public static void e(String msg) {
        if (AndroidInstantRuntime.support(AxpLogger.$ipChange, "20546")) {
            AxpLogger.$ipChange.ipc$dispatch("20546", new Object[]{msg});
        } else if (errorEnabled) {
            Log.e(TAG, msg == null ? "" : msg);
        }
    }

}
