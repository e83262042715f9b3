/*
 * Resolves one or more dotted key paths against a nested map and joins the values it finds with
 * dots. String values that hold JSON objects are parsed with fastjson along the way, so later
 * segments can descend into them.
 */
package com.youku.smartpaysdk.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.Map;

public class JsonPathExtractor {
    public static String resolvePath(String path, Map<String, Object> rootContext) {
        if (TextUtils.isEmpty(path) || rootContext == null) {
            return "";
        }

        String currentPath = path;
        // '+' separates paths, and each is resolved from the root on its own; unresolved ones are
        // dropped. With user {id:7,name:x}, "user.id+user.name" gives "7.x", and if name is
        // missing it gives "7".
        String[] paths = currentPath.split("\\+");

        StringBuilder sb = new StringBuilder();

        for (String childPath : paths) {
            String[] elements = childPath.trim().split("\\.");
            Object current = rootContext;

            for (String element : elements) {
                try {
                    // Once current is not a map, the remaining segments leave it unchanged, and it
                    // becomes this path's result.
                    if (current instanceof Map) {
                        Map<String, Object> currentMap = (Map<String, Object>) current;
                        if (currentMap.containsKey(element)) {
                            current = currentMap.get(element);
                            if (current instanceof String) {
                                if (isJsonObjectString((String) current)) {
                                    current = JSON.parseObject((String) current);
                                }
                            }
                        } else {
                            current = null;
                            break;
                        }
                    }
                } catch (Exception e) {
                    System.err.println("解析过程中发生错误: " + e.getMessage());
                    current = null;
                    break;
                }
            }

            if (current != null) {
                sb.append(current.toString());
                sb.append(".");
            }
        }
        // Removes the trailing dot appended after the last value found.
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * Parses the whole string once just to test it; when the test succeeds, the caller parses the
     * same string a second time.
     */
    private static boolean isJsonObjectString(String string) {
        try {
            return JSON.parseObject(string) != null;
        } catch (JSONException e) {
            return false;
        }
    }
}
