/*
 * Holds one monitoring link for an ad event, read by fastjson from the keys U for the URL, T and
 * SDK, with a readable toString.
 */
package com.youku.oneadsdk.model.monitor;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

/**
 * 曝光监播链接参数
 */
public class ExposureInfo implements BaseInfo {
    @JSONField(name = "U")
    private String mMonitorUrl;
    /**
     * Both ints default to 0 when their keys are missing, while a missing U leaves the URL null.
     */
    @JSONField(name = "T")
    private int mSendTime;
    @JSONField(name = "SDK")
    private int mSendSdk;

    @JSONField(name = "U")
    public String getMonitorUrl() {
        return mMonitorUrl;
    }

    @JSONField(name = "U")
    public void setMonitorUrl(String monitorUrl) {
        this.mMonitorUrl = monitorUrl;
    }

    @JSONField(name = "T")
    public int getSendTime() {
        return mSendTime;
    }

    @JSONField(name = "T")
    public void setSendTime(int sendTime) {
        this.mSendTime = sendTime;
    }

    @JSONField(name = "SDK")
    public int getSendSdk() {
        return mSendSdk;
    }

    @JSONField(name = "SDK")
    public void setSendSdk(int sendSdk) {
        this.mSendSdk = sendSdk;
    }

    /**
     * toString puts quotes around the URL and the send time but not around the SDK value. For
     * example, URL a, T 3 and SDK 1 prints ExposureInfo{mMonitorUrl='a', mSendTime='3',
     * mSendSdk=1}, and a null URL prints as 'null'.
     */
    @Override
    public String toString() {
        return "ExposureInfo{" +
                "mMonitorUrl='" + mMonitorUrl + '\'' +
                ", mSendTime='" + mSendTime + '\'' +
                ", mSendSdk=" + mSendSdk +
                '}';
    }
}
