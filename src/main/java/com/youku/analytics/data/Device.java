/*
 * Holds the device and app description in static fields, filled once when the class is first
 * initialised. Build constants, the operator, network type and guid are set first, in field order,
 * and then the static block reads the app's name, version and screen size. Subclasses such as
 * AnalyticsData see these values at their own initialisation.
 */
package com.youku.analytics.data;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.draralor.utils.DeviceInfo;
import com.draralor.utils.Util;
import com.youku.core.context.AppContext;

/** The device as tracking and requests describe it, read once when first used. */
public class Device {
    public static String brand = Build.BRAND;
    public static String btype = Build.MODEL;
    public static String os = "Android";
    public static String osVer = Build.VERSION.RELEASE;
    public static String guid = Util.getGuid();
    /** Device identifiers are not read by this build. */
    public static String imei = "";
    public static String operator = DeviceInfo.OPERATOR;
    public static String network = Util.getNetworkType();
    public static String appName = "";
    public static String appVersion = "";
    public static int screenWidth;
    public static int screenHeight;

    static {
        // When no application context exists yet, appName and appVersion stay "" and the screen
        // sizes stay 0. The block never runs again, so these values are not filled in later.
        Context context = AppContext.getApplicationContext();
        if (context != null) {
            // loadLabel returns a CharSequence, so String.valueOf turns it into a String.
            appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            appVersion = Util.getVersionName(context);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }
}
