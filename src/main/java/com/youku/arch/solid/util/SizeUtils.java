package com.youku.arch.solid.util;

public class SizeUtils {

    /** 100 MB, the cache limit when the config sets none. */
    private static final long DEFAULT_CACHE_LIMIT = 100L * 1024 * 1024;

    public static long getDefaultCacheLimit() {
        return DEFAULT_CACHE_LIMIT;
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
