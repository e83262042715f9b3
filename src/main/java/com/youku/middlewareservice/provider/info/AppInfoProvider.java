/*
 * Declares the queries AppInfoProvider2 forwards to: context and application, app identity
 * strings, version code and name, and flags for the app variant and install source.
 * AppInfoProvider2 forwards only a subset of them.
 */
package com.youku.middlewareservice.provider.info;

import android.app.Application;
import android.content.Context;

/**
 * What the app tells about itself; the app injects its implementation into {@link AppInfoProvider2}.
 */
public interface AppInfoProvider {
    Context getAppContext();

    Application getApplication();

    String getAppKey();

    String getAppActiveTime();

    String getAppActiveVersion();

    String getAppType();

    String getChannel();

    String getCurrentProcessName();

    String getManufacturedAppType();

    String getPackageName();

    String getPreInstallBrand();

    String getTTID();

    int getVersionCode();

    String getVersionName();

    boolean isAbi64FromApk();

    boolean isDebuggable();

    boolean isFullApp();

    boolean isHuaweiCarPreInstall();

    boolean isHuaweiPreInstall();

    boolean isKuflixApp();

    boolean isManufacturedApp();

    boolean isMicroApp();

    boolean isPreInstallPackage();

    boolean isTudou();

    boolean isYouku();
}
