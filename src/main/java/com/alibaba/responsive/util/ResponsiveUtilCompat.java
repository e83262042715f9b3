package com.alibaba.responsive.util;

import android.content.Context;

/**
 * Column counts for the responsive layout: the phone's count, widened in proportion to the
 * responsive screen width.
 */
public class ResponsiveUtilCompat {

    public static int getColumnCount(Context context, int phoneColumns) {
        return ResponsiveDimens.getColumnCount(context, phoneColumns);
    }
}
