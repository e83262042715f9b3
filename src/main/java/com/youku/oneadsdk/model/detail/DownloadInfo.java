/*
 * Holds the app details shown for a download ad and exposes them through IDownloadInfoFilter:
 * icon, introduction, name, version, update time, developer, permission notes, privacy link,
 * download URL, package name and version code. It also records how the download is presented. The
 * DOWNLOAD_TYPE code selects default online, half-screen or jump style, and three boolean checks
 * turn that code into a decision. All values are strings bound from upper-case JSON keys and
 * returned unchanged.
 */
package com.youku.oneadsdk.model.detail;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.interfaces.IDownloadInfoFilter;

import java.io.Serializable;

public class DownloadInfo implements IDownloadInfoFilter, Serializable {

    /**
     * These are the possible downloadType values, as the field comment lists them: 0 for default
     * online, 1 for half-screen, 2 for jump download.
     */
    public static final String DEFAULT_ONLINE_STYLE = "0";
    public static final String HALF_SCREEN_STYLE = "1";
    public static final String JUMP_DOWNLOAD_STYLE = "2";

    /**
     * 应用icon地址
     */
    @JSONField(name = "APP_ICON_URL")
    private String appIconUrl;
    /**
     * 应用介绍
     */
    @JSONField(name = "APP_INTRODUCTION")
    private String appIntroduction;
    /**
     * 应用名
     */
    @JSONField(name = "APP_NAME")
    private String appName;
    /**
     * 应用版本
     */
    @JSONField(name = "APP_VERSION")
    private String appVersion;
    /**
     * 应用更新时间
     */
    @JSONField(name = "APP_UPDATE_TIME")
    private String appUpdateTime;
    /**
     * 开发者
     */
    @JSONField(name = "APP_DEVELOPER_NAME")
    private String appDeveloperName;
    /**
     * 隐私权限说明
     */
    @JSONField(name = "APP_PERMISSION_INFO")
    private String appPermissionInfo;
    /**
     * 隐私链接地址
     */
    @JSONField(name = "APP_PRIVACY_URL")
    private String appPrivacyUrl;
    /**
     * 0默认在线下载样式，1半屏下载，2跳转下载
     */
    @JSONField(name = "DOWNLOAD_TYPE")
    private String downloadType;
    /**
     * 下载地址
     */
    @JSONField(name = "DOWNLOAD_URL")
    private String downloadUrl;
    /**
     * 包名
     */
    @JSONField(name = "PACKAGE_NAME")
    private String packageName;
    /**
     * 版本编码
     */
    @JSONField(name = "VERSION_CODE")
    private String versionCode;

    /**
     * Field names here match the bean property names, so the field annotations also cover
     * accessors that do not repeat the key, such as this one, getPackageName and getDownloadType.
     */
    @Override
    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    @Override
    public String getAppIntroduction() {
        return appIntroduction;
    }

    public void setAppIntroduction(String appIntroduction) {
        this.appIntroduction = appIntroduction;
    }

    @Override
    @JSONField(name = "APP_NAME")
    public String getAppName() {
        return appName;
    }

    @JSONField(name = "APP_NAME")
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    @JSONField(name = "APP_VERSION")
    public String getAppVersion() {
        return appVersion;
    }

    @JSONField(name = "APP_VERSION")
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    @JSONField(name = "APP_UPDATE_TIME")
    public String getAppUpdateTime() {
        return appUpdateTime;
    }

    @JSONField(name = "APP_UPDATE_TIME")
    public void setAppUpdateTime(String appUpdateTime) {
        this.appUpdateTime = appUpdateTime;
    }

    @Override
    @JSONField(name = "APP_DEVELOPER_NAME")
    public String getAppDeveloperName() {
        return appDeveloperName;
    }

    @JSONField(name = "APP_DEVELOPER_NAME")
    public void setAppDeveloperName(String appDeveloperName) {
        this.appDeveloperName = appDeveloperName;
    }

    @Override
    @JSONField(name = "APP_PERMISSION_INFO")
    public String getAppPermissionInfo() {
        return appPermissionInfo;
    }

    @JSONField(name = "APP_PERMISSION_INFO")
    public void setAppPermissionInfo(String appPermissionInfo) {
        this.appPermissionInfo = appPermissionInfo;
    }

    @Override
    @JSONField(name = "APP_PRIVACY_URL")
    public String getAppPrivacyUrl() {
        return appPrivacyUrl;
    }

    @JSONField(name = "APP_PRIVACY_URL")
    public void setAppPrivacyUrl(String appPrivacyUrl) {
        this.appPrivacyUrl = appPrivacyUrl;
    }

    @Override
    @JSONField(name = "DOWNLOAD_URL")
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @JSONField(name = "DOWNLOAD_URL")
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The version code stays a string, and no numeric comparison is made here.
     */
    @Override
    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    /**
     * The default style is the fallback: a null or empty downloadType, or "0", counts as direct
     * download. For example, null gives true here and false from both other checks.
     */
    @Override
    public boolean isDirectDownload() {
        return TextUtils.isEmpty(downloadType) || DEFAULT_ONLINE_STYLE.equals(downloadType);
    }

    /**
     * Only the exact string "1" matches. A value such as "01" matches none of the three checks,
     * since it is neither empty, "0", "1" nor "2".
     */
    @Override
    public boolean isHalfDownload() {
        return HALF_SCREEN_STYLE.equals(downloadType);
    }

    /**
     * Only the exact string "2" matches. At most one of the three checks is true for any value,
     * because they test distinct strings.
     */
    @Override
    public boolean isJumpDownload() {
        return JUMP_DOWNLOAD_STYLE.equals(downloadType);
    }

}
