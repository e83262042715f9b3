/*
 * Reads Android system properties by reflection on android.os.SystemProperties, and builds a
 * colon-separated device description. The class and method handles are cached in static fields.
 * init runs on every get, but looks them up again only while any handle is still null. If the
 * lookup fails, the stack trace is printed and the next call tries again.
 */
package com.yc.sdk.util;

import android.app.Application;

import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.SdkServiceLocator;
import com.youku.analytics.data.AnalyticsData;
import com.youku.analytics.utils.Tools;

import java.lang.reflect.Method;

/**
 * SystemProperties 读取器
 */
public class SystemPropertyReader {

    /**
     * Cached reflection handles, filled by init and checked together by isValid.
     */
    private static Class<?> systemPropertiesClass = null;
    private static Method getMethod;
    private static Method setMethod;

    private static void init() {
        if (!isValid()) {
            try {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getMethod = systemPropertiesClass.getDeclaredMethod("get", new Class[]{String.class, String.class});
                setMethod = systemPropertiesClass.getDeclaredMethod("set", new Class[]{String.class, String.class});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isValid() {
        return systemPropertiesClass != null && getMethod != null && setMethod != null;
    }

    public static String get(String name, String def) {
        init();
        try {
            // The target method is static, so the receiver argument is ignored. Any exception,
            // including a null handle after a failed lookup, is caught, and null is returned
            // instead of def.
            return (String) getMethod.invoke(systemPropertiesClass, name, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String buildDeviceInfo() {
        String version = AppInfo2.getVersionName();
        String osv = "Android" + AnalyticsData.osVersion;
        String operator = AnalyticsData.btype;
        String network = "";
        int height = 0;
        int width = 0;
        // Without an application, network stays empty and both dimensions stay 0, so the
        // resolution reads "0*0".
        Application application = AppInfo2.getApplication();
        if (application != null) {
            network = Tools.getNetworkType(application);
            height = Tools.getScreenHeight(application);
            width = Tools.getScreenWidth(application);
        }
        // The larger dimension always comes first, whatever the orientation. Both 1080×2340 and
        // 2340×1080 give "2340*1080".
        String resolution = Math.max(height, width) + "*" + Math.min(height, width);
        // The layout is version:osv:operator::network:resolution:::utdid::, and the empty fields
        // between colons are kept as fixed slots.
        return version + ":" + osv + ":" + operator + "::" + network + ":" + resolution + ":::" + SdkServiceLocator.getUtdid() + "::";
    }
}
