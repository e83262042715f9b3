package com.youku.phone.freeflow.utils;

import android.os.SystemClock;

/** The server's clock, from the last timestamp a free-flow server sent; the device clock until then. */
public class ServerTimeUtils {
    private static volatile long sOffset;
    private static volatile boolean sKnown;

    public static void updateServerTime(long serverTimeMs) {
        sOffset = serverTimeMs - SystemClock.elapsedRealtime();
        sKnown = true;
    }

    public static long getServerTime() {
        return sKnown ? SystemClock.elapsedRealtime() + sOffset : System.currentTimeMillis();
    }
}
