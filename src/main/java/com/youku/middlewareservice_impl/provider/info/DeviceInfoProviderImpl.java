package com.youku.middlewareservice_impl.provider.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityManager;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * Answers the device queries of DeviceInfoProvider from the system services of the app context.
 */
public class DeviceInfoProviderImpl {

    private static Context context() {
        return AppInfoProvider2.getAppContext();
    }

    /** A tablet: the smallest screen width is at least 600dp. */
    public boolean isPad() {
        Context context = context();
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A device with a hinge sensor folds. */
    public boolean isFoldScreen() {
        Context context = context();
        return context != null
                && context.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
    }

    /** A screen reader such as TalkBack is on. */
    public boolean isTalkBackOpen() {
        Context context = context();
        if (context == null) {
            return false;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /** The activity is shown in a split "magic window" of its own task. */
    public boolean isCurrentPageHwMagicWindow(Activity activity) {
        if (activity == null) {
            return false;
        }
        Configuration configuration = activity.getResources().getConfiguration();
        return configuration.toString().contains("hw-magic-windows");
    }

    public int getStatusBarHeight() {
        Context context = context();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public int getWindowWidth() {
        return metrics().widthPixels;
    }

    public int getWindowHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        Context context = context();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /** The IMEI, or null where the app may not read it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager != null ? manager.getImei() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /** The MEID, or null where the app may not read it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getMeid(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager != null ? manager.getMeid() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public String getAndroidID(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            return null;
        }
    }

    public String getMachineType() {
        return Build.MODEL;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
