/*
 * Write-through in-memory cache over SharedPreferences that keeps every value as a String in one
 * HashMap. Writes go to disk with commit() first and update the cache only when the commit
 * succeeds, so a failed write leaves the cached value as it was. Reads check the cache first, then
 * fall back to prefs and remember what they find. All types share one map, so read each key with
 * the same type it was written with.
 */
package com.yc.sdk.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

public class PrefsCache {
    private HashMap<String, String> cache;
    private SharedPreferences prefs;

    public PrefsCache(SharedPreferences prefs) {
        this.prefs = prefs;
        this.cache = new HashMap<>();
    }

    public void putString(String key, String value) {
        if (prefs.edit().putString(key, value).commit()) {
            // SharedPreferences treats a null string as a removal, so the key is dropped from the
            // cache instead of being stored as null.
            if (value == null)
                cache.remove(key);
            else
                cache.put(key, value);
        }
    }

    public String getString(String key, String def) {
        // The cache is checked before prefs, so a value read once is served from memory. A key
        // missing from both returns def, and def is not cached.
        if (cache.containsKey(key)) {
            return cache.get(key);
        } else if (prefs.contains(key)) {
            String value = prefs.getString(key, def);
            cache.put(key, value);
            return value;
        }
        return def;
    }

    public void putBoolean(String key, boolean value) {
        if (prefs.edit().putBoolean(key, value).commit())
            cache.put(key, String.valueOf(value));
    }

    public Boolean getBoolean(String key, boolean def) {
        if (cache.containsKey(key)) {
            // Any cached text other than "true" (in any case) parses as false; for example, "5"
            // written by putInt gives false.
            return Boolean.parseBoolean(cache.get(key));
        } else if (prefs.contains(key)) {
            boolean value = prefs.getBoolean(key, def);
            cache.put(key, String.valueOf(value));
            return value;
        }
        return def;
    }

    public void putInt(String key, int value) {
        if (prefs.edit().putInt(key, value).commit())
            cache.put(key, String.valueOf(value));
    }

    public Integer getInt(String key, int def) {
        if (cache.containsKey(key)) {
            String v = cache.get(key);
            // An empty cached string returns def instead of throwing NumberFormatException. A
            // non-numeric string such as "true" still throws.
            if (TextUtils.isEmpty(v))
                return def;
            return Integer.parseInt(v);
        } else if (prefs.contains(key)) {
            int value = prefs.getInt(key, def);
            cache.put(key, String.valueOf(value));
            return value;
        }
        return def;
    }

    public void putLong(String key, long value) {
        if (prefs.edit().putLong(key, value).commit())
            cache.put(key, String.valueOf(value));
    }

    public Long getLong(String key, long def) {
        if (cache.containsKey(key)) {
            // The cached text must be a valid long; "true" cached by putBoolean would throw
            // NumberFormatException here.
            return Long.parseLong(cache.get(key));
        } else if (prefs.contains(key)) {
            long value = prefs.getLong(key, def);
            cache.put(key, String.valueOf(value));
            return value;
        }
        return def;
    }

    /**
     * Cached as text; for example, 1.5f is stored as "1.5".
     */
    public void putFloat(String key, float value) {
        if (prefs.edit().putFloat(key, value).commit())
            cache.put(key, String.valueOf(value));
    }

    /**
     * Removes the key from memory first, then from prefs. The prefs commit result is not checked,
     * so the memory entry is gone even if the disk removal fails.
     */
    public void clear(String key) {
        if (cache.containsKey(key)) {
            cache.remove(key);
        }
        if (prefs.contains(key)) {
            prefs.edit().remove(key).commit();
        }
    }
}
