/*
 * Collects user, login, app, device and network details behind static methods. Each method
 * delegates to a middleware provider or to the Android Build class. ConfigParams reads these
 * values when it builds configuration request parameters. Only getResolution and getScale add
 * logic of their own: one joins two window sizes into a string, and the other converts a density
 * with a fallback.
 */
package com.youku.oneconfigcenter.util;

import android.os.Build;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.middlewareservice.provider.info.NetworkProvider;
import com.youku.middlewareservice.provider.login.LoginProvider2;
import com.youku.middlewareservice.provider.ut.UtdidProvider;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;

public class AppInfo2 {
    public static String getUserId() {
        return YoukuInfoClient.getUserNumberId();
    }

    public static boolean isVip() {
        return LoginProvider2.isVip();
    }

    public static boolean isLogin() {
        return LoginProvider2.isLogin();
    }

    public static String getAppKey() {
        return AppInfoProvider2.getAppKey();
    }

    public static String getPackageName() {
        return AppInfoProvider2.getPackageName();
    }

    public static String getUtdid() {
        return UtdidProvider.getUtdid();
    }

    public static boolean isWifi() {
        return NetworkProvider.isWifi();
    }

    public static String getOSVersion() {
        return DeviceInfoProvider.getOSVersion();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getGUID() {
        return YoukuInfoClient.getGUID();
    }

    public static String getPid() {
        return YoukuInfoClient.getPid();
    }

    /**
     * Height comes first, so a window 1920 high and 1080 wide gives "1920*1080".
     */
    public static String getResolution() {
        return DeviceInfoProvider.getWindowHeight() + "*" + DeviceInfoProvider.getWindowWidth();
    }

    /**
     * Any exception while reading the density, such as from a null app context, keeps the default
     * 1 and returns "1.0". Otherwise a density of 2.75 becomes "2.75".
     */
    public static String getScale() {
        float density = 1;

        try {
            density = AppInfoProvider2.getAppContext().getResources().getDisplayMetrics().scaledDensity;
        } catch (Exception e) {

        }
        return String.valueOf(density);
    }

    public static String getVersionName() {
        return AppInfoProvider2.getVersionName();

    }

    public static String getMachineType() {
        return DeviceInfoProvider.getMachineType();
    }

    public static boolean isDebuggable() {
        return AppInfoProvider2.isDebuggable();
    }
}
