package com.alibaba.responsive.util;

import android.content.Context;

/**
 * Sizes of the responsive layout, measured against a phone 375 dp wide: a layout shows its phone
 * column count on a phone and proportionally more on a wider screen.
 */
public class ResponsiveDimens {
    private static final int PHONE_STANDARD_WIDTH_DP = 375;

    public static int getPhoneStandardWidthDp() {
        return PHONE_STANDARD_WIDTH_DP;
    }

    /** A car screen is at least this many times as wide as it is high. */
    public static float getCarAspectRatio() {
        return 1.8f;
    }

    /** A page is landscape when its height is at most its width times this. */
    public static float getLandscapeRatio() {
        return 1.0f;
    }

    /** The narrowest page, in dp, that gets the wide (landscape) layout. */
    public static int getMinLandscapeWidthDp() {
        return 600;
    }

    public static float getFloatColumnCount(Context context, float phoneColumns) {
        float density = context.getResources().getDisplayMetrics().density;
        float widthDp = ResponsiveUtil.getResponsiveScreenWidth(context) / density;
        return Math.max(phoneColumns, phoneColumns * widthDp / PHONE_STANDARD_WIDTH_DP);
    }

    public static int getColumnCount(Context context, int phoneColumns) {
        return Math.max(phoneColumns, Math.round(getFloatColumnCount(context, phoneColumns)));
    }
}
