// Stand-in for the analytics SDK's logger (outside code, not served by any registry): writes to
// android.util.Log.
package com.alibaba.analytics.utils;

import android.util.Log;

public class Logger {

    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    private static void print(int level, String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        Throwable t = null;
        if (parts != null) {
            for (Object p : parts) {
                if (p instanceof Throwable) {
                    t = (Throwable) p;
                } else {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(p);
                }
            }
        }
        Log.println(level, String.valueOf(tag), t == null ? sb.toString() : sb + "\n" + Log.getStackTraceString(t));
    }

    public static void d(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void i(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void w(String tag, Object... parts) {
        print(Log.WARN, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }
}
