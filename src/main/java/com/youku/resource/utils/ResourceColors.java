/*
 * Holds shared color constants, each parsed once from an ARGB hex string when the class loads; the
 * leading alpha byte sets its translucency.
 */
package com.youku.resource.utils;

import android.graphics.Color;

import androidx.collection.LruCache;

public class ResourceColors {
    private static LruCache<Integer, Integer> colorCache = new LruCache<>(100);

    public static int overlayDark = Color.parseColor("#99000000");
    private static int overlayLight = Color.parseColor("#66000000");
    public static int accentColor = Color.parseColor("#e6f92253");
}
