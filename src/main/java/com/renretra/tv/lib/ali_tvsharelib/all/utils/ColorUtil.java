package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.graphics.Color;

public class ColorUtil {
    /** The color of a "#RRGGBB" / "#AARRGGBB" / name string, defColor where it holds none. */
    public static int parseColor(String color, int defColor) {
        if (!StrUtil.isValidStr(color)) {
            return defColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            Logger2.w("", "invalid color: " + color);
            return defColor;
        }
    }
}
