/*
 * Carries the app-download details of an ad, with each field filled from the JSON key named in its
 * JSONField annotation and read back through the IDownloadInfoFilter getters. All values are kept
 * as strings, and no getter converts or checks them. Only the download type drives behaviour: the
 * three is-methods compare it against the style constants, so exactly one of them answers true, or
 * none for an unknown type.
 */
package com.alimm.xadsdk.base.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.interfaces.IDownloadInfoFilter;

import java.io.Serializable;

/**
 * Being Serializable, any non-transient field added here must also be serializable; every current
 * field is a String.
 */
public class DownloadInfo implements IDownloadInfoFilter, Serializable {
    /**
     * Raw style code from the download_type key; it is never parsed, only compared to the
     * constants below, so a value such as "01" matches none of them.
     */
    @JSONField(name = "download_type")
    private String downloadType;
    /**
     * Style codes that downloadType is compared against; a null or empty type also counts as the
     * default online style.
     */
    public static final String DEFAULT_ONLINE_STYLE = "0";
    public static final String HALF_SCREEN_STYLE = "1";
    public static final String JUMP_DOWNLOAD_STYLE = "2";

    @JSONField(name = "app_name")
    private String appName;

    @JSONField(name = "app_version")
    private String appVersion;

    @JSONField(name = "app_update_time")
    private String appUpdateTime;

    @JSONField(name = "app_developer_name")
    private String appDeveloperName;

    @JSONField(name = "app_permission_info")
    private String appPermissionInfo;

    @JSONField(name = "app_privacy_url")
    private String appPrivacyUrl;

    @JSONField(name = "download_url")
    private String downloadUrl;

    @JSONField(name = "package_name")
    private String packageName;

    @JSONField(name = "version_code")
    private String versionCode;

    @JSONField(name = "app_introduction")
    private String appIntroduction;

    @JSONField(name = "app_icon_url")
    private String appIconUrl;

    @Override
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String getAppUpdateTime() {
        return appUpdateTime;
    }

    public void setAppUpdateTime(String appUpdateTime) {
        this.appUpdateTime = appUpdateTime;
    }

    @Override
    public String getAppDeveloperName() {
        return appDeveloperName;
    }

    public void setAppDeveloperName(String appDeveloperName) {
        this.appDeveloperName = appDeveloperName;
    }

    @Override
    public String getAppPermissionInfo() {
        return appPermissionInfo;
    }

    public void setAppPermissionInfo(String appPermissionInfo) {
        this.appPermissionInfo = appPermissionInfo;
    }

    @Override
    public String getAppPrivacyUrl() {
        return appPrivacyUrl;
    }

    public void setAppPrivacyUrl(String appPrivacyUrl) {
        this.appPrivacyUrl = appPrivacyUrl;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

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

    @Override
    public String getAppIntroduction() {
        return appIntroduction;
    }

    public void setAppIntroduction(String appIntroduction) {
        this.appIntroduction = appIntroduction;
    }

    @Override
    public boolean isDirectDownload() {
        // True for null, "" or "0": with downloadType null, TextUtils.isEmpty returns true before
        // equals runs, while "1" or "2" give false here.
        return TextUtils.isEmpty(downloadType) || DEFAULT_ONLINE_STYLE.equals(downloadType);
    }

    @Override
    public boolean isHalfDownload() {
        // Calling equals on the constant keeps a null downloadType from throwing; null simply
        // yields false.
        return HALF_SCREEN_STYLE.equals(downloadType);
    }

    @Override
    public boolean isJumpDownload() {
        // Only an exact "2" counts; for a type like "3" this, isHalfDownload and isDirectDownload
        // all return false, so none of the three styles applies.
        return JUMP_DOWNLOAD_STYLE.equals(downloadType);
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    @Override
    public String getAppIconUrl() {
        return appIconUrl;
    }
}
