// Stand-in for the Weex engine's exception monitor (outside code, not served by any registry).
package com.taobao.android.weex_framework.monitor;

import android.util.Log;

/** Logs each reported exception with where it happened; nothing is sent. */
public class ExceptionMonitor {
    private static final ExceptionMonitor INSTANCE = new ExceptionMonitor();

    public static ExceptionMonitor getInstance() {
        return INSTANCE;
    }

    public void reportException(String where, Throwable e) {
        Log.e("ExceptionMonitor", where, e);
    }
}
