/*
 * Looks up an installed package through the app's package manager. For a package that is not
 * installed it returns a bare PackageInfo holding only the name and an empty version name, so
 * callers never get null.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renretra.tv.lib.ali_tvsharelib.AppContext;

public class PackageUtils {
    /** The installed package's info, or an empty one where it is not installed. */
    public static PackageInfo getPackageInfo(String packageName) {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.e("", "package not found: " + packageName);
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.versionName = "";
            return info;
        }
    }
}
