/*
 * Resolves a simple path such as "a.b[2].c" against a fastjson object or array by recursion. An
 * object consumes the key before the first dot or bracket and recurses into the child. An array
 * consumes a leading "[n]" index. Missing keys, out-of-range indexes, paths that start with a
 * separator on an object and roots that are neither objects nor arrays give null.
 */
package com.youku.arch.v2.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JsonPathUtil {

    public static Object getValueByPath(JSON root, String path) {
        // A null or empty path gives null before the root is looked at.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A root that is neither an object nor an array, including null, falls through to the
        // final return null.
        JSONObject obj = (root instanceof JSONObject) ? (JSONObject) root : null;
        JSONArray arr = (root instanceof JSONArray) ? (JSONArray) root : null;
        if (obj != null) {
            int dot = path.indexOf(".");
            int leftBracket = path.indexOf("[");
            // With no separator, the whole path is a single key lookup.
            if (dot == -1 && leftBracket == -1) {
                return obj.get(path);
            } else if (dot > 0 && (leftBracket > dot || leftBracket == -1)) {
                String key = path.substring(0, dot);
                String subPath = path.substring(dot + 1);
                if (!obj.containsKey(key)) {
                    return null;
                } else {
                    if (obj.get(key) instanceof JSON) {
                        return getValueByPath((JSON) obj.get(key), subPath);
                    }
                    return obj.get(key);
                }
            } else if (leftBracket > 0 && (leftBracket < dot || dot == -1)) {
                String key = path.substring(0, leftBracket);
                String subPath = path.substring(leftBracket);
                if (!obj.containsKey(key)) {
                    return null;
                } else {
                    if (obj.get(key) instanceof JSON) {
                        return getValueByPath((JSON) obj.get(key), subPath);
                    }
                    return obj.get(key);
                }
            } else {
                return null;
            }
        }
        if (arr != null) {
            int leftBracket = path.indexOf("[");
            int rightBracket = path.indexOf("]");
            // The path must start with an index such as "[3]". The digits between the first '['
            // and the first ']' are parsed, so a non-numeric index throws NumberFormatException
            // and missing brackets throw StringIndexOutOfBoundsException.
            int idx = Integer.parseInt(path.substring(leftBracket + 1, rightBracket));
            // When text remains after ']', a JSON element is resolved further with a leading dot
            // removed. For example, "[1].name" continues with "name" and "[1][0]" continues with
            // "[0]". A non-JSON element is returned as is.
            if (path.length() > rightBracket + 1) {
                if (arr.size() > idx) {
                    Object element = arr.get(idx);
                    if (element instanceof JSON) {
                        String subPath = path.substring(rightBracket + 1);
                        if (subPath.startsWith(".")) {
                            // get rid of first "."
                            subPath = subPath.substring(1);
                        }
                        element = getValueByPath((JSON) element, subPath);
                    }
                    return element;
                } else {
                    return null;
                }
            } else {
                // A bare index returns the element itself, or null when the index is past the end.
                if (arr.size() > idx) {
                    return arr.get(idx);
                } else {
                    return null;
                }
            }
        }
        return null;
    }
}
