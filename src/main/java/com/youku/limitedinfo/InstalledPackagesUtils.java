/*
 * Lists installed packages by passing the flags unchanged to the InstalledPackagesProvider
 * singleton.
 */
package com.youku.limitedinfo;

import android.content.pm.PackageInfo;

import com.youku.limitedinfo.impl.InstalledPackagesProvider;

import java.util.List;

public class InstalledPackagesUtils {
    public static List<PackageInfo> getInstalledPackages(int flags) {
        return InstalledPackagesProvider.getInstance().getInstalledPackages(flags);
    }
}
