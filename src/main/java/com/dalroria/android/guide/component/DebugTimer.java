/*
 * Logs debug messages and the milliseconds elapsed since the last start call, kept in one static
 * field shared by all callers.
 */
package com.dalroria.android.guide.component;

import com.yc.foundation.util.Logger2;

public class DebugTimer {

    private static long start;

    public static void log(String log) {
        Logger2.d("EARTH_TIMER", log);
    }

    public static void start() {
        start = System.currentTimeMillis();
    }

    public static void end() {
        Logger2.w("EARTH_TIMER", "time " + (System.currentTimeMillis() - start));
    }
}
