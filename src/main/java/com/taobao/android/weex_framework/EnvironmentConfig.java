/*
 * Gathers OS, device and app facts into two groups, "system" and "app". They are rebuilt on every
 * call from android.os.Build and from the application that Weex2Setup stores. Values can be looked
 * up by group and key, or by key alone across both groups. Before setup, the app group holds only
 * the debug flag, which is false.
 */
package com.taobao.android.weex_framework;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;

import com.taobao.android.weex_framework.common.MUSConfig;

import java.util.HashMap;
import java.util.Map;

/** The app and device facts a page's environment is built from. */
public class EnvironmentConfig {
    /** The app, set when the engine is set up; null before. */
    public static volatile Application application;

    /**
     * The static field is read once into a local, so a concurrent change between the null check
     * and the use can't cause a NullPointerException. The same pattern is used in the RTL check
     * and in getConfig.
     */
    public static boolean isDebuggable() {
        Application app = application;
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLayoutDirectionRTL() {
        Application app = application;
        return app != null
                && app.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The environment by group: "system" (os, device, layout direction) and "app" (name,
     * version, debug flag).
     */
    public static Map<String, Map<String, String>> getConfig() {
        // Builds new maps on each call, so callers may change the result without affecting later
        // calls. A change of app or layout direction shows up on the next call.
        Map<String, String> system = new HashMap<>();
        system.put(MUSConfig.OS, MUSConfig.ANDROID);
        system.put(MUSConfig.OS_NAME, MUSConfig.ANDROID);
        system.put(MUSConfig.PLATFORM, MUSConfig.ANDROID);
        system.put(MUSConfig.OS_VERSION, Build.VERSION.RELEASE);
        system.put(MUSConfig.DEVICE_MODEL, Build.MODEL);
        system.put(MUSConfig.LAYOUT_DIRECTION, isLayoutDirectionRTL() ? MUSConfig.RTL : MUSConfig.LTR);
        Map<String, String> app = new HashMap<>();
        app.put(MUSConfig.DEBUG, isDebuggable() ? MUSConfig.DEBUG_TRUE : MUSConfig.DEBUG_FALSE);
        Application application = EnvironmentConfig.application;
        if (application != null) {
            app.put(MUSConfig.APP_NAME, application.getPackageName());
            // getPackageInfo throws when the package is not found; the version key is then left
            // out.
            try {
                PackageInfo packageInfo = application.getPackageManager()
                        .getPackageInfo(application.getPackageName(), 0);
                app.put(MUSConfig.APP_VERSION, packageInfo.versionName);
            } catch (Exception e) {
                // no version known
            }
        }
        Map<String, Map<String, String>> config = new HashMap<>();
        config.put(MUSConfig.SYSTEM, system);
        config.put(MUSConfig.APP, app);
        return config;
    }

    /**
     * An unknown group or key gives null.
     */
    public static String getConfig(String group, String key) {
        Map<String, String> values = getConfig().get(group);
        return values == null ? null : values.get(key);
    }

    /** Every group's values in one map. */
    public static Map<String, String> getEnvMap() {
        // If both groups hold the same key, the group iterated later in the outer map wins.
        Map<String, String> all = new HashMap<>();
        for (Map<String, String> values : getConfig().values()) {
            all.putAll(values);
        }
        return all;
    }

    public static String getEnvValue(String key) {
        return getEnvMap().get(key);
    }

    /**
     * Unlike the two-argument overload, this searches every group, so OS_VERSION is found without
     * naming the system group.
     */
    public static String getConfig(String key) {
        return getEnvValue(key);
    }

    public static Map<String, String> getEnvironmentInfo() {
        return getEnvMap();
    }
}
