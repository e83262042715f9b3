package com.dalroria.android.playback.download.v2;

import com.yc.foundation.util.Logger2;

/**
 * Reports a caught download exception under a category such as "download/ups". Level 1 is a
 * warning and 2 an error; the report goes to the log.
 */
public class ExceptionReporter {

    private static final String TAG = "ExceptionReporter";

    public static void reportException(String category, int level, Throwable e) {
        String message = category + ": " + (e == null ? "" : e.toString());
        if (level >= 2) {
            Logger2.error(TAG, message, e);
        } else {
            Logger2.warn(TAG, message);
        }
    }
}
