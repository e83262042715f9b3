/*
 * Lists installed packages through the package info guard, passing flags 0 so each PackageInfo
 * carries only its basic fields.
 */
package com.youku.phone.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.youku.privacymanager.guard.pm.PackageInfoGuard;

import java.util.List;

public class InstalledPackagesHelper {

    public static List<PackageInfo> getInstalledPackages2(Context context) {
        PackageInfoGuard packageInfoGuard = new PackageInfoGuard();
        List<PackageInfo> packages = packageInfoGuard.getInstalledPackages(0);
        return packages;
    }
}
