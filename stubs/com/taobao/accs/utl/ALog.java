// Stand-in for the ACCS push service SDK (outside code, not served by any registry).
package com.taobao.accs.utl;

import android.util.Log;

/** The push service's log, to android.util.Log. */
public class ALog {
    public static boolean isUseTlog;

    public static void i(String tag, String msg, Object... kv) {
        Log.i(tag, format(msg, kv));
    }

    public static void e(String tag, String msg, Object... kv) {
        Log.e(tag, format(msg, kv));
    }

    private static String format(String msg, Object... kv) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        if (kv != null) {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                sb.append(' ').append(kv[i]).append('=').append(kv[i + 1]);
            }
        }
        return sb.toString();
    }
}
