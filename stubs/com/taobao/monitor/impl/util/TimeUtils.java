// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.impl.util;

import android.os.SystemClock;

public class TimeUtils {
    /** Monotonic milliseconds (uptime). */
    public static long currentTimeMillis() {
        return SystemClock.uptimeMillis();
    }
}
