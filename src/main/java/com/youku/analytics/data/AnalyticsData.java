package com.youku.analytics.data;

import android.os.Build;

/** Device fields sent with analytics records. */
public class AnalyticsData {

    /** Android release of the device, e.g. "10". */
    public static String osVersion = Build.VERSION.RELEASE;

    /** Device model (brand type), e.g. "Pixel 4". */
    public static String btype = Build.MODEL;
}
