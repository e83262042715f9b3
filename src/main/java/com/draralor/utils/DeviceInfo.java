package com.draralor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.youku.core.context.AppContext;

/**
 * Facts of the device sent with requests and used for layout: the SIM's operator name ("" when
 * unknown), the screen size in pixels as the display reports it at start, brand, OS version and
 * MAC address and IMEI (the system no longer gives them out, so ""), and the device id (the
 * system's Android id, "" when unknown).
 */
public class DeviceInfo {
    public static String OPERATOR = operatorName();
    public static int WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;
    public static String BRAND = Build.BRAND;
    public static String OS = Build.VERSION.RELEASE;
    public static String MAC = "";
    public static String IMEI = "";
    public static String DEVICEID = androidId();

    private static String androidId() {
        try {
            Context context = AppContext.getApplicationContext();
            String id = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    private static String operatorName() {
        try {
            Context context = AppContext.getApplicationContext();
            TelephonyManager manager = context == null ? null
                    : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager == null ? null : manager.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Throwable e) {
            return "";
        }
    }
}
