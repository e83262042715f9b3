/*
 * Parses a delimited key/value string into a map once, at construction, and serves typed lookups
 * from it. Each getter falls back to the caller's default when the key is missing or its text does
 * not fit the requested type. getData exposes the live map, and putAll copies another instance's
 * entries into it.
 */
package com.youku.vpm.param;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class KeyValueParams implements IParams<String, String> {

    private Map<String, String> mStringMap = new HashMap<>();

    /**
     * Both separators are regular expressions, because String.split is used, so characters such as
     * "." or "|" need escaping. For example, "a=1;b=x=y;c" gives a→"1" and b→"x=y", and "c" is
     * dropped because it has no separator. A repeated key keeps its last value.
     */
    public KeyValueParams(String params, String pairSeparator, String keysSeparator) {
        if (TextUtils.isEmpty(params) || TextUtils.isEmpty(pairSeparator)
            || TextUtils.isEmpty(keysSeparator)) {
            throw new IllegalArgumentException("params is null");
        }
        String[] mapsString = params.split(pairSeparator);
        for (String keyValue : mapsString) {
            // The limit of 2 splits only at the first key separator, so the value can itself
            // contain that separator.
            String[] pair = keyValue.split(keysSeparator, 2);
            if (pair.length == 2) {
                mStringMap.put(pair[0], pair[1]);
            }
        }
    }

    public KeyValueParams(String params) {
        this(params, ";", "=");
    }

    @Override
    public String getValue(String key, String defaultValue) {
        String value = mStringMap.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    public int getInt(String key, int defaultValue) {
        String value = mStringMap.get(key);
        // Only plain digit strings are parsed, so "-5", "+5" or "1.0" return the default.
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            return Integer.parseInt(value);
        }
        return defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        String doubleString = mStringMap.get(key);
        if (!TextUtils.isEmpty(doubleString)) {
            try {
                return Double.parseDouble(doubleString);
            } catch (Exception e) {
                // not a number, fall back to the default
            }
        }
        return defaultValue;
    }

    @Override
    public String getString() {
        return mStringMap.toString();
    }

    @Override
    public Map<String, String> getData() {
        return mStringMap;
    }

    @Override
    public void putAll(IParams params) {
        // Entries with keys already present are overwritten by the incoming values.
        mStringMap.putAll(params.getData());
    }
}
