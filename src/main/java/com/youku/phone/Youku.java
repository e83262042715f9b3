package com.youku.phone;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/**
 * Times of the app's start, in wall-clock ms: ATTACH_TIME when the process began, APP_TIME when
 * the start times were first asked for.
 */
public class Youku {
    public static long ATTACH_TIME = processStartTime();
    public static long APP_TIME = System.currentTimeMillis();

    private static long processStartTime() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
        }
        return System.currentTimeMillis();
    }
}
