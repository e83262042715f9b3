/*
 * Typed reads from fastjson JSONObject values that never throw. Each getter catches any exception,
 * including one from a null tmpJson, and returns its default, or null for the object and array
 * getters; a missing key or JSON null also yields the default. The two converters turn a JSONArray
 * into String form element by element.
 */
package com.youku.arch.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    public static boolean getBoolean(JSONObject tmpJson, String key, boolean def) {
        try {
            Object value = tmpJson.get(key);
            if (value == null) {
                return def;
            }
            // Conversion goes through TypeUtils; if a cast returns null, unboxing throws and def
            // is returned.
            return TypeUtils.castToBoolean(value).booleanValue();
        } catch (Exception e) {
            return def;
        }
    }

    public static int getInt(JSONObject tmpJson, String key, int def) {
        try {
            Object value = tmpJson.get(key);
            if (value == null) {
                return def;
            }
            return TypeUtils.castToInt(value).intValue();
        } catch (Exception e) {
            return def;
        }
    }

    public static JSONArray getJSONArray(JSONObject tmpJson, String key) {
        try {
            return tmpJson.getJSONArray(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static long getLong(JSONObject tmpJson, String key, long def) {
        try {
            Object value = tmpJson.get(key);
            if (value == null) {
                return def;
            }
            return TypeUtils.castToLong(value).longValue();
        } catch (Exception e) {
            return def;
        }
    }

    public static float getFloat(JSONObject tmpJson, String key, float def) {
        try {
            Object value = tmpJson.get(key);
            if (value == null) {
                return def;
            }
            // Only numbers and strings convert; any other value type, such as a boolean or nested
            // object, returns def.
            if (value instanceof Number) {
                return ((Number) value).floatValue();
            }
            if (value instanceof String) {
                String result = value.toString();
                // Empty text and the words "null" and "NULL" count as absent.
                if (result.length() == 0 || "null".equals(result) || "NULL".equals(result)) {
                    return def;
                }
                // Commas are removed unless the text starts with one, e.g. "1,234.5" parses as
                // 1234.5, while ",5" is kept as is, fails to parse and returns def.
                if (result.indexOf(',') != 0) {
                    result = result.replaceAll(",", "");
                }
                return Float.parseFloat(result);
            }
            return def;
        } catch (Exception e) {
            return def;
        }
    }

    public static String getString(JSONObject tmpJson, String key, String def) {
        try {
            Object value = tmpJson.get(key);
            if (value == null) {
                return def;
            }
            // Any non-null value is turned into text by toString, so a number 12 gives "12".
            return value.toString();
        } catch (Exception e) {
            return def;
        }
    }

    public static JSONObject getJSONObject(JSONObject tmpJson, String key) {
        try {
            return tmpJson.getJSONObject(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null or empty array gives null, not an empty array; elements go through getString, so a
     * JSON null element stays null.
     */
    public static String[] toStringArray(JSONArray ary) {
        if (ary == null || ary.size() <= 0) {
            return null;
        }
        int count = ary.size();
        String[] strings = new String[count];
        for (int i = 0; i < count; i++) {
            strings[i] = ary.getString(i);
        }
        return strings;
    }

    /**
     * Same rules as toStringArray, returning an ArrayList sized to the array.
     */
    public static List<String> toStringList(JSONArray ary) {
        if (ary == null || ary.size() <= 0) {
            return null;
        }
        int count = ary.size();
        List<String> ret = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            ret.add(ary.getString(i));
        }
        return ret;
    }
}
