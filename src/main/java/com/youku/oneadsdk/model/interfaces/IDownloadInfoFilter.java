/*
 * Read-only view of an ad's app-download data: the app's descriptive text, its URL, package and
 * version code, and three download-mode flags.
 */
package com.youku.oneadsdk.model.interfaces;

public interface IDownloadInfoFilter {
    String getAppName();

    String getAppVersion();

    String getAppUpdateTime();

    String getAppDeveloperName();

    String getAppPermissionInfo();

    String getAppPrivacyUrl();

    String getDownloadUrl();

    String getPackageName();

    String getVersionCode();

    String getDownloadType();

    String getAppIntroduction();

    String getAppIconUrl();

    boolean isDirectDownload();

    boolean isHalfDownload();

    boolean isJumpDownload();
}
