/*
 * Gates android.util.Log output behind static flags that init turns on only for debuggable apps.
 * Before init, or in a non-debuggable app, every flag stays false and d and e log nothing.
 */
package com.youku.common.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class LogUtil {

    public static boolean inited = false;

    public static int logLevel = 0;
    public static boolean DEBUG = false;
    public static boolean infoEnabled = false;
    public static boolean warnEnabled = false;
    public static boolean traceEnabled = false;
    public static boolean errorEnabled = false;

    public static void d(String tag, String msg) {
        // A null message becomes an empty string, because android.util.Log throws on a null
        // message.
        if (DEBUG) android.util.Log.d(tag, msg == null ? "" : msg);
    }

    public static void e(String tag, String msg) {
        if (errorEnabled) android.util.Log.e(tag, msg == null ? "" : msg);
    }

    public static void init(Context context) {

        if (!inited && context != null) {
            // Logging is only enabled for debuggable builds
            boolean isDebuggable = 0 != (context.getApplicationInfo().flags & (ApplicationInfo.FLAG_DEBUGGABLE));
            if (isDebuggable) {
                // Level 5 passes every threshold below it, so traceEnabled, DEBUG, infoEnabled,
                // warnEnabled and errorEnabled all become true.
                logLevel = 5;

                traceEnabled = logLevel > 4;
                DEBUG = logLevel > 3;
                infoEnabled = logLevel > 2;
                warnEnabled = logLevel > 1;
                errorEnabled = logLevel > 0;
            }

            // Set even when the app is not debuggable, so the flags stay off from then on. A null
            // Context skips this and leaves init free to run again.
            inited = true;
        }
    }
}
