package com.youku.limitedinfo.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache of values already read from the framework, keyed by the names in Constant.
 */
public class KeyCache {
    private static final KeyCache INSTANCE = new KeyCache();

    private final Map<String, Object> mCache = new ConcurrentHashMap<>();

    public static KeyCache getInstance() {
        return INSTANCE;
    }

    public Object getKeyFromCache(String key, Object defaultValue) {
        Object value = mCache.get(key);
        return value != null ? value : defaultValue;
    }

    public void setKeyToCache(String key, Object value) {
        if (value == null) {
            mCache.remove(key);
        } else {
            mCache.put(key, value);
        }
    }
}
