/*
 * A serializable model that fastjson fills: the annotations map the private fields to the
 * upper-case JSON keys, and the getters and setters give plain access to them.
 */
package com.youku.oneadsdk.model.detail;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

/**
 * 应用信息 (APPINFO of an ad item): the app an ad offers for download.
 */
public class AppInfo implements BaseInfo {
    /**
     * APP_SIZE is a long, so a missing key leaves 0.
     */
    @JSONField(name = "APP_SIZE")
    private long appSize;
    @JSONField(name = "PACKAGE_NAME")
    private String packageName;
    @JSONField(name = "DOWNLOAD_URL")
    private String downloadUrl;

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
