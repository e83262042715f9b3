/*
 * Reads one value out of a parsed JSON tree by a dotted path such as "data.list[2].title" and
 * returns it as a string. getStringByPath splits off the first segment, resolves it against the
 * current object or array, and recurses on the rest, while the helpers parse a segment's array
 * name and index. A failed lookup is caught and turns into null, and getBoolean builds on the same
 * lookup.
 */
package com.dalroria.android.utils;

import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtils {

    public static boolean enabled = true;

    /**
     * Compiled on first use in getArrayIndex and reused afterwards.
     */
    private static Pattern arrayIndexPattern;

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Treats the literal text "null", in any case and with surrounding spaces, like a null
     * reference.
     */
    public static boolean isNull(String value) {
        return value == null || "null".equalsIgnoreCase(value.trim());
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value) && !isNull(value);
    }

    /**
     * Trace for "data.list[2].title": the first call finds no index on "data" and recurses into
     * json.data with "list[2].title"; there "list" with index 2 picks element 2 of data.list and
     * recurses with "title", which is read with getString. A missing key, a wrong cast or an index
     * out of range throws inside the try and leaves null.
     */
    @Nullable
    public static String getStringByPath(@Nullable JSON json, @Nullable String path) {
        String value = null;

        try {
            if (json != null && path != null) {
                // 字符串去空
                path = path.trim();
                String[] keys = splitPath(path);
                if (keys != null && keys.length > 0) {
                    String firstKey = keys[0];
                    // Only decides whether more path follows; since isNotEmpty also rejects
                    // "null", a second segment spelled null is treated as the end of the path.
                    String secondKey = getSecondKey(path);
                    String remainPath = null;
                    if (keys.length >= 2) {
                        remainPath = keys[1];
                    }
                    int index = getArrayIndex(firstKey);
                    if (isNotEmpty(secondKey)) {
                        if (index == -1) {
                            // Without an index the current node must be an object; on an array the
                            // cast throws and the result is null.
                            Object v = ((JSONObject) json).get(firstKey);
                            if (v instanceof JSON) {
                                value = getStringByPath((JSON) v, remainPath);
                            } else {
                                value = null;
                            }
                        } else {
                            String arrayName = getArrayName(firstKey);
                            Object v = null;
                            if (json instanceof JSONObject) {
                                v = ((JSONObject) json).getJSONArray(arrayName).get(index);
                            } else if (json instanceof JSONArray) {
                                v = ((JSONArray) json).get(index);
                            }
                            if (v instanceof JSON) {
                                value = getStringByPath((JSON) v, remainPath);
                            } else {
                                value = null;
                            }
                        }
                    } else {
                        if (index == -1 && json instanceof JSONObject) {
                            value = ((JSONObject) json).getString(firstKey);
                        } else {
                            String arrayName = getArrayName(firstKey);
                            if (json instanceof JSONObject) {
                                value = ((JSONObject) json).getJSONArray(arrayName).getString(index);
                            } else if (json instanceof JSONArray) {
                                value = ((JSONArray) json).getString(index);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("JsonUtils", e.getMessage());
        }
        return value;
    }

    //获取boolean类型json
    public static boolean getBoolean(@Nullable JSON json, @Nullable String path) {
        String value = getStringByPath(json, path);
        // Only a case-insensitive "true" gives true; missing values and any other text give false.
        return "true".equalsIgnoreCase(value);
    }

    /**
     * Splits at the first dot only: "a.b.c" gives ["a", "b.c"], and "a." gives just ["a"].
     */
    private static String[] splitPath(String path) {
        String[] keys = null;

        if (isNotEmpty(path)) {
            int index = path.indexOf(".");
            if (index == -1) {
                keys = new String[] {path};
            } else {
                if (index + 1 < path.length()) {
                    keys = new String[] {path.substring(0, index), path.substring(index + 1)};
                } else {
                    keys = new String[] {path.substring(0, index)};
                }
            }
        }
        return keys;
    }

    private static String getSecondKey(String path) {
        String secondKey = null;
        if (isNotEmpty(path)) {
            String[] keys = path.split("\\.");
            if (keys.length > 1) {
                secondKey = keys[1];
            }
        }
        return secondKey;
    }

    /**
     * Takes the text between the first "[" and the next "]", so "list[2]" gives 2 and "m[1][3]"
     * gives 1; a non-number such as "list[x]" fails to parse and leaves -1.
     */
    private static int getArrayIndex(String key) {
        int index = -1;
        if (isNotEmpty(key)) {
            try {
                if (key.contains("[")) {
                    if (arrayIndexPattern == null) {
                        arrayIndexPattern = Pattern.compile("(?<=\\[)(.+?)(?=\\])");
                    }
                    Matcher matches = arrayIndexPattern.matcher(key);
                    if (matches.find()) {
                        index = Integer.parseInt(matches.group());
                    }
                }
            } catch (Exception e) {
                Log.d("VipJsonUtils", "getArrayIndex: key = " + key);
            }
        }
        return index;
    }

    /**
     * Returns the part before the first "[", or "" when there is none.
     */
    private static String getArrayName(String key) {
        String name = "";
        if (isNotEmpty(key)) {
            int index = key.indexOf("[");
            if (index >= 0) {
                name = key.substring(0, index);
            }
        }
        return name;
    }

}
