/*
 * Converts density-independent pixels to pixels with the screen density, e.g. 10 dp at density 1.5
 * gives 15.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.content.Context;

public class DisplayUtil {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
