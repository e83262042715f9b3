/*
 * Serializable bean holding the int under the "adjustTime" key; it is 0 until the key is read or
 * the setter runs.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 插播广告配置.
 */
public class StreamConfigInfo implements Serializable {
    @JSONField(name = "adjustTime")
    private int mAdjustTime;

    public int getAdjustTime() {
        return mAdjustTime;
    }

    public void setAdjustTime(int adjustTime) {
        mAdjustTime = adjustTime;
    }
}
