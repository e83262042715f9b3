/*
 * Sends parent-side debug messages through Logger2's debug output.
 */
package com.dalroria.android.parent;

import com.yc.foundation.util.Logger2;

/**
 * 这里统一作为家长端的日志入口
 */
public class ParentLog {

    public static void logDebug(final String msg) {
        Logger2.debug(msg);
    }
}
