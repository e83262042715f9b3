/*
 * Holds request settings for time points, read from JSON through fastjson field names; with no
 * JSON value the count stays 0 and the timeout stays 10000.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TimePointConfigInfo implements Serializable {
    @JSONField(name = "pointRequestTimes")
    private int mPointRequestTimes = 0;
    @JSONField(name = "pointRequestTimeOut")
    private int mPointRequestTimeOut = 10000;

    public int getPointRequestTimes() {
        return mPointRequestTimes;
    }

    /**
     * Returns this so that calls can be chained; the timeout setter returns nothing.
     */
    public TimePointConfigInfo setPointRequestTimes(int times) {
        mPointRequestTimes = times;
        return this;
    }

    public int getPointRequestTimeOut() {
        return mPointRequestTimeOut;
    }

    public void setPointRequestTimeOut(int pointRequestTimeOut) {
        mPointRequestTimeOut = pointRequestTimeOut;
    }

}
