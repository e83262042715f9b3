// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.utils;

import android.graphics.Typeface;
import java.util.HashMap;
import java.util.Map;

/** Fonts that pages can name. */
public class TypefaceUtil {
    private static final Map<String, Typeface> FONTS = new HashMap<>();

    public static void registerNativeFont(Map<String, Typeface> fonts) {
        if (fonts != null) {
            FONTS.putAll(fonts);
        }
    }

    public static Typeface getTypeface(String family) {
        return FONTS.get(family);
    }
}
