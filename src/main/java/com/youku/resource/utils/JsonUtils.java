/*
 * Reads values from fastjson trees using a small path syntax: segments are separated by dots, and
 * a segment may end in "[n]" to pick an array element, as in "data.list[1].name". getString3,
 * getJSONObject2 and getJSONArray2 share the same walk. splitPath peels off the first segment,
 * getArrayIndex and getArrayKey take that segment apart, and the method calls itself on the child
 * with the rest of the path until one segment is left, which is read with the typed getter. Errors
 * along the way are logged and become null; getLong builds on getString3 and turns failures into
 * 0.
 */
package com.youku.resource.utils;

import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtils {

    public static boolean enabled = true;

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNull(String str) {
        // Also treats the text "null", in any case and with surrounding spaces, as absent, so
        // isNotEmpty rejects it.
        return str == null || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str) && !isNull(str);
    }

    @Nullable
    public static String getString3(@Nullable JSON JSON, @Nullable String key) {
        if (JSON != null && key != null) {
            try {
                key = key.trim();

                String[] keys = splitPath(key);
                if (keys != null && keys.length > 0) {
                    String curKey = keys[0];
                    // Used only as a test for whether more segments follow: with "a.b.c" it is
                    // "b", while leftKey holds the whole rest "b.c" that the recursion walks.
                    String subKey = getSubKey(key);

                    String leftKey = null;
                    if (keys.length >= 2) {
                        leftKey = keys[1];
                    }

                    // -1 means the segment has no usable "[n]"; for "list[1]" it is 1.
                    int index = getArrayIndex(curKey);
                    if (isNotEmpty(subKey)) {
                        if (index == -1) {
                            // A plain segment with more path after it: the child is looked up by
                            // name and the walk recurses. A missing key or a leaf value ends the
                            // walk with null.
                            if (JSON instanceof JSON) {
                                Object child = ((JSONObject) JSON).get(curKey);
                                if (child instanceof JSON) {
                                    return getString3((JSON) child, leftKey);
                                }
                            }
                        } else {
                            // An indexed segment. From an object, "list[1]" picks element 1 of its
                            // "list" array. From an array, the name part is ignored and the index
                            // applies to the array itself, so "[0].name" works on a top-level
                            // array.
                            String arrayKey = getArrayKey(curKey);

                            Object child = null;
                            if (JSON instanceof JSONObject) {
                                child = ((JSONObject) JSON).getJSONArray(arrayKey).get(index);
                            } else if (JSON instanceof JSONArray) {
                                child = ((JSONArray) JSON).get(index);
                            }

                            if (child instanceof JSON) {
                                return getString3((JSON) child, leftKey);
                            }
                        }
                    } else {
                        // The last segment. A plain name reads straight from the object. A plain
                        // name on a JSONArray goes on with index -1, which throws and lands in the
                        // catch, giving null.
                        if (index == -1 && JSON instanceof JSONObject) {
                            return ((JSONObject) JSON).getString(curKey);
                        }

                        String arrayKey = getArrayKey(curKey);
                        if (JSON instanceof JSONObject) {
                            return ((JSONObject) JSON).getJSONArray(arrayKey).getString(index);
                        } else if (JSON instanceof JSONArray) {
                            return ((JSONArray) JSON).getString(index);
                        }
                    }
                }
            } catch (Exception e) {
                // Any lookup error, such as a missing array name or an index out of range, is
                // logged and the method returns null.
                Log.e("JsonUtils", e.getMessage());
            }
        }

        return null;
    }

    public static long getLong(@Nullable JSON JSON, @Nullable String key) {
        // Example: "42" gives 42, while a missing key or "4.2" gives 0, so a result of 0 does not
        // tell an absent value from a real zero.
        String value = getString3(JSON, key);
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                Log.e("JsonUtils", e.getMessage());
            }
        }

        return 0L;
    }

    @Nullable
    public static JSONObject getJSONObject2(@Nullable JSON JSON, @Nullable String key) {
        // This is the same walk as getString3; only the final read differs, returning the last
        // segment as a JSONObject.
        if (JSON != null && key != null) {
            try {
                key = key.trim();

                String[] keys = splitPath(key);
                if (keys != null && keys.length > 0) {
                    String curKey = keys[0];
                    String subKey = getSubKey(key);

                    String leftKey = null;
                    if (keys.length >= 2) {
                        leftKey = keys[1];
                    }

                    int index = getArrayIndex(curKey);
                    if (isNotEmpty(subKey)) {
                        if (index == -1) {
                            if (JSON instanceof JSON) {
                                Object child = ((JSONObject) JSON).get(curKey);
                                if (child instanceof JSON) {
                                    return getJSONObject2((JSON) child, leftKey);
                                }
                            }
                        } else {
                            String arrayKey = getArrayKey(curKey);

                            Object child = null;
                            if (JSON instanceof JSONObject) {
                                child = ((JSONObject) JSON).getJSONArray(arrayKey).get(index);
                            } else if (JSON instanceof JSONArray) {
                                child = ((JSONArray) JSON).get(index);
                            }

                            if (child instanceof JSON) {
                                return getJSONObject2((JSON) child, leftKey);
                            }
                        }
                    } else {
                        if (index == -1 && JSON instanceof JSONObject) {
                            // The last segment is read as an object: by name from an object, or by
                            // index from the named array or from the array itself.
                            return ((JSONObject) JSON).getJSONObject(curKey);
                        }

                        String arrayKey = getArrayKey(curKey);
                        if (JSON instanceof JSONObject) {
                            return ((JSONObject) JSON).getJSONArray(arrayKey).getJSONObject(index);
                        } else if (JSON instanceof JSONArray) {
                            return ((JSONArray) JSON).getJSONObject(index);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("JsonUtils", e.getMessage());
            }
        }

        return null;
    }

    @Nullable
    public static JSONArray getJSONArray2(@Nullable JSON JSON, @Nullable String key) {
        // This is the same walk again, ending with the last segment read as a JSONArray. So
        // "a.b[2]" returns the array stored at index 2 of "b", not the "b" array itself.
        if (JSON != null && key != null) {
            try {
                key = key.trim();

                String[] keys = splitPath(key);
                if (keys != null && keys.length > 0) {
                    String curKey = keys[0];

                    String subKey = getSubKey(key);
                    String leftKey = null;
                    if (keys.length >= 2) {
                        leftKey = keys[1];
                    }

                    int index = getArrayIndex(curKey);
                    if (isNotEmpty(subKey)) {
                        if (index == -1) {
                            if (JSON instanceof JSON) {
                                Object child = ((JSONObject) JSON).get(curKey);
                                if (child instanceof JSON) {
                                    return getJSONArray2((JSON) child, leftKey);
                                }
                            }
                        } else {
                            String arrayKey = getArrayKey(curKey);

                            Object child = null;
                            if (JSON instanceof JSONObject) {
                                child = ((JSONObject) JSON).getJSONArray(arrayKey).get(index);
                            } else if (JSON instanceof JSONArray) {
                                child = ((JSONArray) JSON).get(index);
                            }

                            if (child instanceof JSON) {
                                return getJSONArray2((JSON) child, leftKey);
                            }
                        }
                    } else {
                        if (index == -1 && JSON instanceof JSONObject) {
                            // To get the "b" array itself, end the path with the plain name "b".
                            return ((JSONObject) JSON).getJSONArray(curKey);
                        }

                        String arrayKey = getArrayKey(curKey);
                        if (JSON instanceof JSONObject) {
                            return ((JSONObject) JSON).getJSONArray(arrayKey).getJSONArray(index);
                        } else if (JSON instanceof JSONArray) {
                            return ((JSONArray) JSON).getJSONArray(index);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("JsonUtils", e.getMessage());
            }
        }

        return null;
    }

    /**
     * Splits at the first dot only: "a.b.c" gives ["a", "b.c"], "a." gives ["a"], and a key with
     * no dot gives [key]. An empty or "null" key gives null, which makes the callers return null.
     */
    private static String[] splitPath(String key) {
        String[] keys = null;
        if (JsonUtils.isNotEmpty(key)) {
            int pos = key.indexOf(".");
            if (pos == -1) {
                keys = new String[]{key};
            } else if (pos + 1 < key.length()) {
                keys = new String[]{key.substring(0, pos), key.substring(pos + 1)};
            } else {
                keys = new String[]{key.substring(0, pos)};
            }
        }
        return keys;
    }

    private static String getSubKey(String key) {
        if (JsonUtils.isNotEmpty(key)) {
            // split takes a regex, so the dot is escaped. "a.b.c" gives "b" and "a" gives null.
            String keys[] = key.split("\\.");

            if (keys.length > 1) {
                return keys[1];
            }
        }
        return null;
    }

    /**
     * Compiled on first use in getArrayIndex and reused after that.
     */
    private static Pattern pattern;

    private static int getArrayIndex(String key) {
        int index = -1;
        if (JsonUtils.isNotEmpty(key)) {
            try {
                if (key.contains("[")) {
                    if (pattern == null) {
                        // Lazily matches the text between the first "[" and the next "]".
                        // "list[12]" yields "12"; "list[]" finds nothing, so the index stays -1.
                        pattern = Pattern.compile("(?<=\\[)(.+?)(?=\\])");
                    }

                    Matcher matcher = pattern.matcher(key);
                    if (matcher.find()) {
                        // Text that is not an integer, as in "list[x]", throws here; the catch
                        // logs it and -1 is returned.
                        index = Integer.parseInt(matcher.group());
                    }
                }
            } catch (Exception e) {
                Log.d("VipJsonUtils", "getArrayIndex: key = " + key);
            }
        }
        return index;
    }

    private static String getArrayKey(String key) {
        // Returns the name before the first "[", so "list[1]" gives "list". A key without "["
        // gives an empty string.
        String arrayKey = "";
        if (JsonUtils.isNotEmpty(key)) {
            int pos = key.indexOf("[");
            if (pos >= 0) {
                arrayKey = key.substring(0, pos);
            }
        }

        return arrayKey;
    }
}
