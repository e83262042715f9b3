// Stand-in for the Weex 2 (MUS) engine SDK utilities (outside code, not served by any registry).
package com.taobao.android.weex_framework.util;

import android.util.Log;

/** A task whose failure is logged instead of thrown. */
public abstract class RunnableEx implements Runnable {
    public abstract void safeRun() throws Exception;

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Exception e) {
            Log.e("Weex", "task failed", e);
        }
    }
}
