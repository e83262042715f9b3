package com.youku.phone.boot;

import android.os.SystemClock;

/** Clock of the boot monitor: the uptime in ms, the same base as the process start time. */
public class BootMonitor {

    public static long getCurTimeStamp() {
        return SystemClock.uptimeMillis();
    }
}
