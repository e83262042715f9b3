package com.youku.analytics.data;

import android.os.Build;

/** Device fields sent with analytics records: those of {@link Device}, under the names records use. */
public class AnalyticsData extends Device {

    /** App version name, as Device reads it. */
    public static String appVer = appVersion;

    /** MAC address; the system no longer gives it out. */
    public static String mac = "";

    /** Android release of the device, e.g. "10". */
    public static String osVersion = Build.VERSION.RELEASE;

    /** Device model (brand type), e.g. "Pixel 4". */
    public static String btype = Build.MODEL;
}
