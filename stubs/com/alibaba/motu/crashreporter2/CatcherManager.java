// Stand-in for the crash reporter's catcher state (outside code, not served by any registry).
package com.alibaba.motu.crashreporter2;

import java.util.Map;

public class CatcherManager {

    public static volatile boolean mIsForeground;
    public static volatile String mCurrentViewName;

    /** Adds fields to the report of an uncaught exception. */
    public interface UncaughtExceptionLinster {
        Map<String, Object> onUncaughtException(Thread thread, Throwable throwable);
    }
}
