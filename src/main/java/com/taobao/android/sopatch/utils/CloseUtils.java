package com.taobao.android.sopatch.utils;

import com.taobao.android.sopatch.log.PatchLogger;

import java.io.Closeable;

public class CloseUtils {
    /** Closes the stream if there is one; a failure to close is logged, not thrown. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
            PatchLogger.printThrowable(e);
        }
    }
}
