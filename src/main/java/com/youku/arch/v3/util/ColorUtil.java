/*
 * Turns color strings into ARGB ints. It adds a missing leading hash and caches each parsed
 * result. Empty or unparseable input gives the default color.
 */
package com.youku.arch.v3.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ColorUtil {
    private static final Map<String, Integer> colorCache = new HashMap<String, Integer>();

    public static int parseColor(String colorString) {
        return parseColorOrDefault(colorString, 0);
    }
    public static int parseColorOrDefault(String colorString, int defaultColor) {
        try {
            if (TextUtils.isEmpty(colorString)) {
                return defaultColor;
            }
            Integer color = colorCache.get(colorString);
            if (color != null) {
                return color;
            }
            // A string without a hash, such as "FF0000", becomes "#FF0000" before parsing, and the
            // result is stored under that prefixed form.
            if (!colorString.startsWith("#")) {
                colorString = "#" + colorString;
            }
            color = Color.parseColor(colorString);
            colorCache.put(colorString, color);
            return color;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }
}
