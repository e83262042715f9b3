/*
 * Sends app logs through android.util.Log under the fixed tag "oscar", prefixing each message with
 * the caller's tag. Messages with an empty tag or empty text are dropped.
 */
package com.fenvevo.android.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils2 {
    public static boolean DEBUG = true;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void logError(String TAG, String msg) {
        if (!TextUtils.isEmpty(TAG) && !(TextUtils.isEmpty(msg))) {
            Log.e("oscar", TAG + ":" + msg);
        }
    }

    public static void logErrorMsg(String msg) {
        logError("oscar", msg);
    }

    public static void logDebug(String TAG, String msg) {
        if (!TextUtils.isEmpty(TAG) && !(TextUtils.isEmpty(msg))) {
            // While DEBUG is true, which is its default, debug messages go out at error level
            // rather than debug level.
            if (DEBUG) {
                Log.e("oscar", TAG + ":" + msg);
            } else {
                Log.d("oscar", TAG + ":" + msg);
            }
        }
    }


    public static void logDebugMsg(String msg) {
        logDebug("oscar", msg);
    }
}
