/*
 * Converts dp to pixels with the system display density, rounded to the nearest pixel; for example
 * 10 dp at density 2.75 gives 27.5 + 0.5, which is 28.
 */
package com.youku.arch.v3.util;

import android.content.res.Resources;

public class DensityUtil2 {
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
