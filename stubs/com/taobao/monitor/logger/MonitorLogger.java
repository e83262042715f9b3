// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.logger;

import android.util.Log;

/** The monitor's log, to android.util.Log when debug is on. */
public class MonitorLogger {
    static volatile boolean debug;

    public static void log(String tag, Object... values) {
        if (!debug) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(v);
        }
        Log.d(tag, sb.toString());
    }
}
