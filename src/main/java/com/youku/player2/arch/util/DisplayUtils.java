package com.youku.player2.arch.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, as the resources of the given context report it (it follows rotation).
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
