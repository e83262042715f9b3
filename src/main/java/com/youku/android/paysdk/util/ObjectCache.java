/*
 * Process-wide map that hands objects from one place to another by string key, each readable once.
 * put stores a non-null object under a non-empty key and replaces any earlier one. take removes
 * the entry and returns it only when its runtime class equals the requested class exactly.
 */
package com.youku.android.paysdk.util;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectCache {
    private static ObjectCache instance = new ObjectCache();

    private Map<String, Object> cache = new ConcurrentHashMap<>();

    public static ObjectCache getInstance() {
        return instance;
    }

    // Returns the cached object once and removes it, if it has exactly the given class
    public <T> T take(String key, Class<T> clazz) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The entry is removed even when the class does not match, so a take with the wrong class,
        // or with a superclass, discards it and returns null.
        if (cache.containsKey(key)) {
            Object object = cache.remove(key);
            if (object != null && object.getClass() == clazz) {
                return (T) object;
            }
        }

        return null;
    }

    public void put(String key, Object object) {
        // Empty keys and null objects are dropped silently; ConcurrentHashMap would reject a null
        // value anyway.
        if (TextUtils.isEmpty(key) || object == null) {
            return;
        }
        cache.put(key, object);
    }

}
