/*
 * Wraps fastjson for parsing, serializing and formatting, and for path-based access to nested
 * JSON. Path keys use dots to descend and name[i] to index arrays, as in "data.items[1].title".
 * getStringValue, setValue and getJsonArrayValue share one recursive shape. splitPath cuts the key
 * at its first dot, getArrayIndex and getArrayName parse the head segment, and the method recurses
 * into the child with the rest until one segment is left. The path methods catch their exceptions
 * and return null or write nothing. The enableFastJson flag switches serialization over to
 * toString.
 */
package com.youku.vip.lib.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtils {

    /**
     * Public and mutable. When false, toJsonString and formatJson use Object.toString instead of
     * fastjson.
     */
    public static boolean enableFastJson = true;

    /**
     * Returns null for null or empty text and for text fastjson cannot parse; the exception is
     * discarded.
     */
    public static JSONObject parseJsonObject(String json) {
        if (StringUtils2.isNotEmpty(json)){
            try {
                return JSON.parseObject(json);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Same contract as parseJsonObject but maps onto clazz, and prints the stack trace on failure.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        T result = null;
        if (StringUtils2.isNotEmpty(json)) {
            try {
                result = JSON.parseObject(json, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns "" for a null object or when serialization throws, so callers never get null.
     */
    public static String toJsonString(Object object) {
        if (object != null) {
            try {
                if (JsonUtils.enableFastJson) {
                    return JSONObject.toJSONString(object);
                } else {
                    return object.toString();
                }
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Serializes the object; when the text is a JSON object or array, it parses it back and
     * re-serializes it, giving fastjson's compact form. Other text, such as "5" from an Integer,
     * is returned unchanged. A parse failure yields "".
     */
    public static String formatJson(Object object) {
        String result = "";
        if (object == null) return result;
        if (!JsonUtils.enableFastJson) return object.toString();
        try {
            result = toJsonString(object);
            if (result.startsWith("{")) {
                result = JSON.parseObject(result).toString();
            } else if (result.startsWith("[")) {
                result = JSON.parseArray(result).toString();
            }
        } catch (JSONException e) {
            result = "";
        }
        return result;
    }

    @NonNull
    public static String getStringValueOrEmpty(@Nullable JSON jsonObject, @Nullable String key) {
        // Same lookup as getStringValue, but a missing value becomes "".
        String result = getStringValue(jsonObject, key);
        return result == null ? "" : result;
    }

    /**
     * Example: for "data.items[1].title", splitPath gives ["data", "items[1].title"]. "data" has
     * no index, so the child under "data" is fetched and the call recurses with "items[1].title".
     * There, key1 "items[1]" gives index 1 and array name "items", so element 1 is fetched. The
     * last call reads "title" with getString. A missing level yields null.
     */
    @Nullable
    public static String getStringValue(@Nullable JSON jsonObject, @Nullable String key) {
        String result = null;
        if (jsonObject == null || key == null) {
            return result;
        }
        try {
            // Only the ends of the whole path are trimmed; spaces around inner segments stay.
            key = key.trim();
            String[] keys = splitPath(key);
            if (keys != null && keys.length > 0) {
                String key1 = keys[0];
                // Used only as a "more path follows" test. A trailing dot, as in "data.",
                // therefore counts as a single-segment path.
                String subKey = getSubPath(key);
                String key2 = keys.length >= 2 ? keys[1] : null;

                // -1 means the head segment has no numeric [n] suffix.
                int index = getArrayIndex(key1);
                if (StringUtils2.isNotEmpty(subKey)) {
                    if (index == -1) {
                        if (jsonObject instanceof JSON) {
                            // If the child is a plain value rather than an object or array, the
                            // descent stops and the result stays null.
                            Object nextJsonObject = ((JSONObject) jsonObject).get(key1);
                            if (nextJsonObject instanceof JSON) {
                                result = getStringValue((JSON) nextJsonObject, key2);
                            }
                        }
                    } else {
                        String arrayName = getArrayName(key1);
                        Object nextJsonObject = null;
                        if (jsonObject instanceof JSONObject) {
                            // With an index, "items[2]" on an object reads element 2 of the array
                            // under "items". On an array the name part is ignored and the element
                            // is taken directly. An index out of range throws, and the catch below
                            // handles it.
                            nextJsonObject = ((JSONObject) jsonObject).getJSONArray(arrayName).get(index);
                        } else if (jsonObject instanceof JSONArray) {
                            nextJsonObject = ((JSONArray) jsonObject).get(index);
                        }
                        if (nextJsonObject != null && nextJsonObject instanceof JSON) {
                            result = getStringValue((JSON) nextJsonObject, key2);
                        }
                    }
                } else {
                    // At the last segment, a plain key is read from an object as a string. An
                    // indexed key reads that element of the named array, or of the array itself.
                    if (index == -1 && jsonObject instanceof JSONObject) {
                        result = ((JSONObject) jsonObject).getString(key1);
                    } else {
                        String arrayName = getArrayName(key1);
                        if (jsonObject instanceof JSONObject) {
                            result = ((JSONObject) jsonObject).getJSONArray(arrayName).getString(index);
                        } else if (jsonObject instanceof JSONArray) {
                            result = ((JSONArray) jsonObject).getString(index);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged only in the debug profile, and the result stays null.
            if (YoukuInfoClient.getProfileDEBUG()) Log.e("VipJsonUtils", e.getMessage());

        }
        return result;
    }

    /**
     * Uses the same path grammar as getStringValue, but the key is not trimmed and missing levels
     * are never created. If an intermediate node is absent or is not JSON, nothing is written. A
     * null target, key or value does nothing.
     */
    public static void setValue(@Nullable JSON jsonObject, @Nullable String key, @Nullable Object value) {
        if (jsonObject == null || key == null || value == null) return;
        try {
            String[] keys = splitPath(key);
            if (keys != null && keys.length > 0) {
                String key1 = keys[0];
                String subKey = getSubPath(key);
                String key2 = keys.length >= 2 ? keys[1] : null;

                int index = getArrayIndex(key1);
                if (StringUtils2.isNotEmpty(subKey)) {
                    if (index == -1) {
                        if (jsonObject instanceof JSONObject) {
                            Object nextJsonObject = ((JSONObject) jsonObject).get(key1);
                            if (nextJsonObject instanceof JSON) {
                                setValue((JSON) nextJsonObject, key2, value);
                            }
                        }
                    } else {
                        String arrayName = getArrayName(key1);
                        Object nextJsonObject = null;
                        if (jsonObject instanceof JSONObject) {
                            nextJsonObject = ((JSONObject) jsonObject).getJSONArray(arrayName).get(index);
                        } else if (jsonObject instanceof JSONArray) {
                            nextJsonObject = ((JSONArray) jsonObject).get(index);
                        }
                        if (nextJsonObject != null && nextJsonObject instanceof JSON) {
                            setValue((JSON) nextJsonObject, key2, value);
                        }
                    }
                } else {
                    // On an object, a plain last key is put and replaces any existing value. An
                    // indexed last key inserts into the array and shifts later elements, so
                    // setting "tags[0]" on ["a","b"] gives [value,"a","b"].
                    if (index == -1 && jsonObject instanceof JSONObject) {
                        ((JSONObject) jsonObject).put(key1, value);
                    } else {
                        String arrayName = getArrayName(key1);
                        if (jsonObject instanceof JSONObject) {
                            ((JSONObject) jsonObject).getJSONArray(arrayName).add(index, value);
                        } else if (jsonObject instanceof JSONArray) {
                            ((JSONArray) jsonObject).add(index, value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors such as an out-of-range insert index are logged only in the debug profile and
            // otherwise ignored.
            if (YoukuInfoClient.getProfileDEBUG()) Log.e("VipJsonUtils", e.getMessage());
        }
    }

    /**
     * Like getStringValue, except the last segment must itself be an array. For example, a last
     * segment "list[0]" returns the array held at element 0 of "list".
     */
    @Nullable
    public static JSONArray getJsonArrayValue(@Nullable JSON jsonObject, @Nullable String key) {
        JSONArray result = null;
        if (jsonObject == null || key == null) {
            return result;
        }
        try {
            key = key.trim();
            String[] keys = splitPath(key);
            if (keys != null && keys.length > 0) {
                String key1 = keys[0];
                String subKey = getSubPath(key);
                String key2 = keys.length >= 2 ? keys[1] : null;

                int index = getArrayIndex(key1);
                if (StringUtils2.isNotEmpty(subKey)) {
                    if (index == -1) {
                        if (jsonObject instanceof JSON) {
                            Object nextJsonObject = ((JSONObject) jsonObject).get(key1);
                            if (nextJsonObject instanceof JSON) {
                                result = getJsonArrayValue((JSON) nextJsonObject, key2);
                            }
                        }
                    } else {
                        String arrayName = getArrayName(key1);
                        Object nextJsonObject = null;
                        if (jsonObject instanceof JSONObject) {
                            nextJsonObject = ((JSONObject) jsonObject).getJSONArray(arrayName).get(index);
                        } else if (jsonObject instanceof JSONArray) {
                            nextJsonObject = ((JSONArray) jsonObject).get(index);
                        }
                        if (nextJsonObject != null && nextJsonObject instanceof JSON) {
                            result = getJsonArrayValue((JSON) nextJsonObject, key2);
                        }
                    }
                } else {
                    if (index == -1 && jsonObject instanceof JSONObject) {
                        result = ((JSONObject) jsonObject).getJSONArray(key1);
                    } else {
                        String arrayName = getArrayName(key1);
                        if (jsonObject instanceof JSONObject) {
                            result = ((JSONObject) jsonObject).getJSONArray(arrayName).getJSONArray(index);
                        } else if (jsonObject instanceof JSONArray) {
                            result = ((JSONArray) jsonObject).getJSONArray(index);
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (YoukuInfoClient.getProfileDEBUG()) Log.e("VipJsonUtils", e.getMessage());
        }
        return result;
    }

    /**
     * Splits at the first dot only: "a.b.c" gives ["a", "b.c"], and deeper levels are split as the
     * recursion goes on. Returns null for a null or empty key and drops a trailing dot.
     */
    private static String[] splitPath(String key) {
        if (StringUtils2.isNotEmpty(key)) {
            int indexOfPoint = key.indexOf(".");
            if (indexOfPoint == -1) {
                return new String[]{key};
            } else {
                if ((indexOfPoint + 1) < key.length()) {
                    return new String[]{key.substring(0, indexOfPoint), key.substring(indexOfPoint + 1)};
                }
                return new String[]{key.substring(0, indexOfPoint)};
            }
        }
        return null;
    }

    /**
     * Returns the text between the first and second dot, such as "b" for "a.b.c". Returns null
     * when there is no non-empty second segment.
     */
    private static String getSubPath(String key) {
        if (StringUtils2.isNotEmpty(key)) {
            String[] keys = key.split("\\.");
            if (keys != null && keys.length > 1) {
                return keys[1];
            }
        }
        return null;
    }

    /**
     * Parses the text between the first "[" and the next "]" as an int, such as 3 for "list[3]".
     * Returns -1 when there is no bracket or the text is not a number, as in "list[x]".
     */
    private static int getArrayIndex(String key) {
        int index = -1;
        if (StringUtils2.isNotEmpty(key)) {
            try {
                if (key.contains("[")) {
                    // Compiled on first use and kept in the static field below for later calls.
                    if (arrayIndexPattern == null) {
                        arrayIndexPattern = Pattern.compile("(?<=\\[)(.+?)(?=\\])");
                    }
                    Matcher matcher = arrayIndexPattern.matcher(key);
                    if (matcher.find()) {
                        index = Integer.parseInt(matcher.group());
                    }
                }
            } catch (Exception e) {
                if (YoukuInfoClient.getProfileLOG()) Log.d("VipJsonUtils", "getArrayIndex: key = " + key);
            }
        }
        return index;
    }

    private static Pattern arrayIndexPattern;

    /**
     * Returns the text before the first "[", such as "list" for "list[3]". Returns "" for "[3]"
     * and when there is no bracket.
     */
    private static String getArrayName(String key) {
        String result = "";
        if (StringUtils2.isNotEmpty(key)) {
            int index = key.indexOf("[");
            if (index >= 0) {
                result = key.substring(0, index);
            }
        }
        return result;
    }
}
