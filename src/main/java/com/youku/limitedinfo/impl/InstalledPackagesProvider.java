/*
 * A shared instance serves the installed-package list for a flags value: null in blocking mode,
 * the KeyCache entry when cache mode is on and one exists, else a fresh InstalledAppInfo read.
 */
package com.youku.limitedinfo.impl;

import android.content.pm.PackageInfo;

import com.youku.limitedinfo.Constant;
import com.youku.limitedinfo.LimitedSDK;
import com.youku.limitedinfo.sdk.InstalledAppInfo;

import java.util.List;

/**
 * Installed packages: null in blocking mode, else the cached list for the same flags, else
 * InstalledAppInfo's answer (cached when not null).
 */
public class InstalledPackagesProvider {
    private static final InstalledPackagesProvider INSTANCE = new InstalledPackagesProvider();

    public static InstalledPackagesProvider getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public List<PackageInfo> getInstalledPackages(int flags) {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            return null;
        }
        // Flags are part of the key, so lists read with flags 0 and 1 sit under keys ending "_0"
        // and "_1" and never overwrite each other.
        String key = Constant.INSTALLED_PACKAGES + "_" + flags;
        if (LimitedSDK.INSTANCE.mCacheMode) {
            List<PackageInfo> cached = (List<PackageInfo>) KeyCache.getInstance().getKeyFromCache(key, null);
            if (cached != null) {
                return cached;
            }
        }
        List<PackageInfo> packages = InstalledAppInfo.getInstalledPackages(flags);
        // Written even when cache mode is off, so switching it on later finds a value; a null
        // answer removes the key instead of storing null.
        KeyCache.getInstance().setKeyToCache(key, packages);
        return packages;
    }
}
