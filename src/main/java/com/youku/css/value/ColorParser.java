/*
 * Turns color strings into ARGB ints with Color.parseColor, caching each successful result under
 * its exact string.
 */
package com.youku.css.value;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ColorParser {

    /**
     * A plain HashMap shared by all callers, with no size limit; failed strings are not stored and
     * are parsed again on each call.
     */
    private static Map<String, Integer> colorCache = new HashMap<>();

    public static int parseColor(String color) {
        return parseColorOrDefault(color, 0);
    }

    /**
     * Parses a color string and caches the result; returns defaultColor for empty or invalid input.
     */
    public static int parseColorOrDefault(String color, int defaultColor) {
        // Empty or null input returns the default without logging, while parse failures are
        // logged; with parseColor, 0 can't be told apart from transparent black.
        try {
            if (TextUtils.isEmpty(color)) {
                return defaultColor;
            }
            Integer cacheColor = colorCache.get(color);
            if (cacheColor != null) {
                return cacheColor;
            }
            int c = Color.parseColor(color);
            colorCache.put(color, c);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }
}
