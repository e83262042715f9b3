package com.youku.oneadsdk.utils;

import java.util.Map;

/**
 * Null-safe map reads.
 */
public class MapUtils {

    /**
     * The value under the key, or 0 when the map or the value is missing.
     */
    public static long getLong(Map<String, Long> map, String key) {
        Long value = map != null ? map.get(key) : null;
        return value != null ? value : 0L;
    }
}
