/*
 * Holds six string values of a creative in three tiers, LOW, MID and HIGH, each paired with a
 * ZREAL key, all read and written by fastjson. Each key is repeated on the field, getter and
 * setter. The class has no toString, so logging shows only the default object identity.
 */
package com.youku.oneadsdk.model.point;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

public class CreativeInfo implements BaseInfo {
    @JSONField(name = "LOW")
    private String mLow;

    /**
     * Each ZREAL field is independent of its plain tier: setting LOW does not fill ZREALLOW. Any
     * of the six may be null when its key is missing.
     */
    @JSONField(name = "ZREALLOW")
    private String mZrealLow;

    @JSONField(name = "MID")
    private String mMid;

    @JSONField(name = "ZREALMID")
    private String mZrealMid;

    @JSONField(name = "HIGH")
    private String mHigh;

    @JSONField(name = "ZREALHIGH")
    private String mZrealHigh;

    @JSONField(name = "LOW")
    public String getLow() {
        return mLow;
    }

    @JSONField(name = "LOW")
    public void setLow(String low) {
        this.mLow = low;
    }

    @JSONField(name = "MID")
    public String getMid() {
        return mMid;
    }

    @JSONField(name = "MID")
    public void setMid(String mid) {
        this.mMid = mid;
    }

    @JSONField(name = "HIGH")
    public String getHigh() {
        return mHigh;
    }

    @JSONField(name = "HIGH")
    public void setHigh(String high) {
        this.mHigh = high;
    }

    @JSONField(name = "ZREALLOW")
    public String getZrealLow() {
        return mZrealLow;
    }

    @JSONField(name = "ZREALLOW")
    public void setZrealLow(String zrealLow) {
        this.mZrealLow = zrealLow;
    }

    @JSONField(name = "ZREALMID")
    public String getZrealMid() {
        return mZrealMid;
    }

    @JSONField(name = "ZREALMID")
    public void setZrealMid(String zrealMid) {
        this.mZrealMid = zrealMid;
    }

    @JSONField(name = "ZREALHIGH")
    public String getZrealHigh() {
        return mZrealHigh;
    }

    @JSONField(name = "ZREALHIGH")
    public void setZrealHigh(String zrealHigh) {
        this.mZrealHigh = zrealHigh;
    }
}
