/*
 * Keeps strings in one static map shared across the process; ConcurrentHashMap lets threads call
 * both methods without locking and rejects null keys or values.
 */
package com.dalroria.android.playback.download.v2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadStore {
    static Map<String, String> values = new ConcurrentHashMap<>();
    public static String getString(String key) {
        return values.get(key);
    }

    public static void setString(final String key, String value) {
        values.put(key, value);
    }
}
