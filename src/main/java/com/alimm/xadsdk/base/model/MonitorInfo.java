package com.alimm.xadsdk.base.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One third-party monitor of an ad event: the url to call and, for timed events, the second.
 */
public class MonitorInfo implements BaseInfo {
    @JSONField(name = "url")
    private String mUrl;

    @JSONField(name = "time")
    private int mTime;

    @JSONField(name = "sdk")
    private String mSdkType;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        mTime = time;
    }

    public String getSdkType() {
        return mSdkType;
    }

    public void setSdkType(String sdkType) {
        mSdkType = sdkType;
    }
}
