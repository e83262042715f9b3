/*
 * Process-wide string key-value store, created lazily as a double-checked singleton; put ignores
 * empty keys or values and replaces any existing entry.
 */
package com.youku.player2.preload;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class KeyValueCache {
    /**
     * volatile makes the double-checked lock publish a fully constructed instance to other
     * threads.
     */
    private volatile static KeyValueCache instance;

    private ConcurrentHashMap<String, String> entries;

    private KeyValueCache() {
        entries = new ConcurrentHashMap<>();
    }

    public static KeyValueCache getInstance() {
        if (instance == null) {
            synchronized (KeyValueCache.class) {
                if(instance == null) {
                    instance = new KeyValueCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        // The lock makes remove-then-put a single step with respect to other put callers.
        synchronized (this) {
            if (entries.containsKey(key)) {
                entries.remove(key);
            }
            entries.put(key, value);
        }
    }
}
