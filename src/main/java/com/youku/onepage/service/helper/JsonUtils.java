/*
 * Reads typed values out of a fastjson JSONObject with a fallback. Each getter returns the default
 * when the key is missing or holds null, and when the value cannot be cast by TypeUtils or the
 * object itself is null, since every exception is caught.
 */
package com.youku.onepage.service.helper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.Map;

public final class JsonUtils {


    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        try {
            // A null json throws here and is caught, so a null object also yields the default.
            Object v = json.get(key);
            if (v == null) return defaultValue;
            // TypeUtils.castToBoolean also accepts non-boolean values such as numbers and strings;
            // an unconvertible value throws and falls back to the default.
            return TypeUtils.castToBoolean(v);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        try {
            Object v = json.get(key);
            if (v == null) return defaultValue;
            // Numbers and numeric strings are converted; "abc" throws and yields the default.
            return TypeUtils.castToInt(v);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        try {
            Object v = json.get(key);
            if (v == null) return defaultValue;
            return TypeUtils.castToLong(v);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        try {
            Object v = json.get(key);
            if (v == null) return defaultValue;
            // Non-string values are turned into text, so 5 becomes "5" and a nested object becomes
            // its JSON text.
            return v.toString();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        try {
            // A value that is not an object makes fastjson throw, which becomes null, as does a
            // null json.
            return json.getJSONObject(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The object under key as a map; null where getJSONObject gives null.
     */
    public static Map<String, Object> getMap(JSONObject json, String key) {
        // fastjson's JSONObject implements Map<String, Object>, so the object is returned as the
        // map itself.
        return getJSONObject(json, key);
    }

}
