package com.youku.playerservice.util;

import android.util.Log;

/**
 * App-level helpers of the player service.
 */
public class AppConfig {

    public static String getStackTraceText(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
