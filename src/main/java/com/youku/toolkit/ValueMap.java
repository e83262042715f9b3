/*
 * Wraps a map and reads typed values from it, falling back to a default. Any input that is not a
 * Map becomes an empty HashMap, and a given map is used directly.
 */
package com.youku.toolkit;

import java.util.HashMap;
import java.util.Map;

public class ValueMap {

    private final Map<String, Object> mMap;

    private ValueMap(Map<String, Object> map) {
        mMap = map;
    }

    public static ValueMap of(Object obj) {
        if (obj instanceof Map) {
            return new ValueMap((Map)obj);
        }
        return new ValueMap(new HashMap<>());
    }

    public boolean get(String key, boolean defaultValue) {
        Object value = mMap.get(key);
        if (value != null) {
            try {
                // A missing or null value returns the default. A value of another type throws
                // ClassCastException, which is caught, so the default is returned then too.
                return (Boolean)value;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public int get(String key, int defaultValue) {
        Object value = mMap.get(key);
        if (value != null) {
            try {
                return (Integer)value;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
}
