/*
 * Splits a string into segments and then each segment into a key and value, using the two
 * delimiters as regular expressions, as String.split does. The pairs are stored in a HashMap. A
 * segment without the key/value delimiter is dropped, and a repeated key keeps its last value.
 */
package com.youku.toolkit;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class KeyValueMap {

    private final String source;

    private final Map<String, String> mMap;

    private KeyValueMap(String source, String segmentDelimiter, String keyValueDelimiter) {
        this.mMap = new HashMap<>();
        this.source = source;
        if (TextUtils.isEmpty(source)) {
            return;
        }
        String[] segments = source.split(segmentDelimiter);
        for (String segment : segments) {
            // Limit 2 splits only at the first key/value delimiter, so any later delimiters stay
            // in the value.
            String[] kv = segment.split(keyValueDelimiter, 2);
            if (kv.length == 2) {
                mMap.put(kv[0], kv[1]);
            }
        }
    }

    public Map<String, String> getMap() {
        return mMap;
    }

    public String get(String key) {
        return mMap.get(key);
    }

    public static KeyValueMap of(String source) {
        return of(source, "", "");
    }

    /** Parses "key=value" pairs separated by ';' (a value may itself hold '=' and '&', as a URL does). */
    public static KeyValueMap parse(String source) {
        return of(source, ";", "=");
    }

    public static KeyValueMap of(String source, String segmentDelimiter, String keyValueDelimiter) {
        return new KeyValueMap(source, segmentDelimiter, keyValueDelimiter);
    }
}
