/*
 * Both lookups ignore the flags argument and return null rather than a list, so callers must
 * null-check before iterating.
 */
package com.youku.limitedinfo.sdk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;

public class InstalledAppInfo {
    public static List<PackageInfo> getInstalledPackages(int flags) {
        return null;
    }

    public static List<ApplicationInfo> getInstalledApplications(int flags) {
        return null;
    }
}
