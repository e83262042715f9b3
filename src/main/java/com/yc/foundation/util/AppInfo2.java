/*
 * Holds the Application passed to setApplication and lazily derives the package name, version name
 * and version code from it, caching each in a static field. getVersionName and getVersionCode pass
 * the application and package name to DeviceUtil, so setApplication must run first; before that
 * the package name stays null and those lookups give null or 0. Every method first asks
 * AndroidInstantRuntime.support whether $ipChange takes the call under its key, and if so returns
 * what ipc$dispatch gives instead of running its own body.
 */
package com.yc.foundation.util;

import android.app.Application;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 提供应用自身信息:包名、版本号、版本名称
 */
public class AppInfo2 {
    private static transient IpChange $ipChange;

    private static Application application;
    private static String packageName;
    private static String versionName;
    private static int versionCode;

    public static void setApplication(Application application) {
        if (AndroidInstantRuntime.support(AppInfo2.$ipChange, "4948")) {
            AppInfo2.$ipChange.ipc$dispatch("4948", new Object[] { application });
            return;
        }
        AppInfo2.application = application;
    }

    public static String getVersionName() {
        if (AndroidInstantRuntime.support(AppInfo2.$ipChange, "4944")) {
            return (String)AppInfo2.$ipChange.ipc$dispatch("4944", new Object[0]);
        }
        // The name is cached only once a lookup returns non-null, so a failed lookup is tried
        // again on the next call.
        if (AppInfo2.versionName == null) {
            AppInfo2.versionName = DeviceUtil.getPackageVersionName(getApplication(), getAppPackageName());
        }
        return AppInfo2.versionName;
    }

    public static int getVersionCode() {
        if (AndroidInstantRuntime.support(AppInfo2.$ipChange, "4940")) {
            return (int)AppInfo2.$ipChange.ipc$dispatch("4940", new Object[0]);
        }
        // Zero also means "not loaded", so a real version code of 0, or a failed lookup, is looked
        // up again on every call.
        if (AppInfo2.versionCode == 0) {
            AppInfo2.versionCode = DeviceUtil.getPackageVersionCode(getApplication(), getAppPackageName());
        }
        return AppInfo2.versionCode;
    }

    public static String getAppPackageName() {
        if (AndroidInstantRuntime.support(AppInfo2.$ipChange, "4890")) {
            return (String)AppInfo2.$ipChange.ipc$dispatch("4890", new Object[0]);
        }
        if (AppInfo2.packageName == null) {
            final Context application = getApplication();
            // Without an application the field stays null, so a call made after setApplication can
            // still fill it.
            if (application != null) {
                AppInfo2.packageName = application.getPackageName();
            }
        }
        return AppInfo2.packageName;
    }

    public static Application getApplication() {
        if (AndroidInstantRuntime.support(AppInfo2.$ipChange, "4936")) {
            return (Application)AppInfo2.$ipChange.ipc$dispatch("4936", new Object[0]);
        }
        return AppInfo2.application;
    }
}
