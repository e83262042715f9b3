package com.youku.vip.lib.utils;

import android.content.Context;

import java.util.UUID;

/**
 * Trace ids of membership requests: each request gets a new one, and the logs carry the latest.
 */
public class TraceIdProvider {

    private static volatile String sTraceId;

    public static String newTraceId() {
        String id = UUID.randomUUID().toString().replace("-", "");
        sTraceId = id;
        return id;
    }

    public static String getTraceId(Context context) {
        String id = sTraceId;
        return id != null ? id : newTraceId();
    }
}
