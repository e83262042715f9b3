package com.alibaba.motu.crashreporter;

import java.util.Map;

/**
 * Told of each uncaught crash before it is reported; the map it returns (may be null) is added to
 * the report.
 */
public interface IUTCrashCaughtListener {
    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
