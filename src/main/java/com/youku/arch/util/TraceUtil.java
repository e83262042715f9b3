package com.youku.arch.util;

import android.os.Trace;

/**
 * Systrace sections around rendering work; each begin needs its end on the same thread.
 */
public class TraceUtil {

    public static void beginTrace(String name) {
        Trace.beginSection(name);
    }

    public static void endTrace(String name) {
        Trace.endSection();
    }
}
