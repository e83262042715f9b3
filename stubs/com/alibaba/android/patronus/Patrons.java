// Stand-in for the native heap-size tuner (outside code; its engine is native and not available here): set-up
// always fails with an error code, so callers go on without it.
package com.alibaba.android.patronus;

import android.content.Context;

public class Patrons {

    /** Error code: the native library is not present. */
    private static final int ERROR_NO_LIBRARY = 1001;

    /** Returns 0 on success, else an error code. */
    public static int init(Context context, Object config) {
        return ERROR_NO_LIBRARY;
    }
}
