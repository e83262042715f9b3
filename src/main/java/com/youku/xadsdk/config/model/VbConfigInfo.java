/*
 * Carries a block of settings keyed by JSON names through fastjson, and each field starts from a
 * built-in default that stays when the key is absent. Switch settings are kept as ints and exposed
 * through boolean getters that compare against 1, so 0, 2 or any other value turns the switch off.
 * Timing and count settings are returned unchanged, with no range checks. Setters only assign;
 * some return this for chaining and the rest return nothing, and the class is Serializable so an
 * instance can be stored or passed whole.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VbConfigInfo implements Serializable {
    /**
     * Switch fields default to 1, so each switch reads as on unless the config supplies another
     * value.
     */
    @JSONField(name = "enable")
    private int mEnabled = 1;
    @JSONField(name = "enablePreload")
    private int mEnablePreloadVb = 1;
    /**
     * Numeric defaults are a timeout of 10000, delays of 30 and 60000, and a cover count of 2; the
     * getters pass these through without clamping.
     */
    @JSONField(name = "preReqTimeout")
    private int mPreReqTimeout = 10000;
    @JSONField(name = "hideThuDelayTime")
    private int mHideThuDelayTime = 30;
    @JSONField(name = "preReqDelayTime")
    private int mPreReqDelayTime = 60000;
    @JSONField(name = "coverTimes")
    private int mCoverTimes = 2;
    @JSONField(name = "showNativeShakeAd")
    private int mEnableNativeShakeAd = 1;
    /**
     * Returned as the raw int; 100 is kept when the key is absent.
     */
    @JSONField(name = "shakeScale")
    private int mShakeScale = 100;

    @JSONField(name = "enableCheckRatio")
    private int enableCheckRatio = 1;

    /**
     * Stored independently of enableCheckRatio; reading the threshold does not consult that
     * switch.
     */
    @JSONField(name = "ratioThreshold")
    private int ratioThreshold = 10;

    @JSONField(name = "enableClearViewBeforeAdd")
    private int enableClearViewBeforeAdd = 1;

    @JSONField(name = "enableControlPlayWhenSameData")
    private int enableControlPlayWhenSameData = 1;

    /**
     * Display timings default to 5000, 3000 and 15000, and their getters pass them through as is.
     */
    @JSONField(name = "itemShowDefaultTime")
    private int itemShowDefaultTime = 5000;

    @JSONField(name = "lastItemShowDelayTime")
    private int lastItemShowDelayTime = 3000;

    @JSONField(name = "loopImageShowDefaultTime")
    private int loopImageShowDefaultTime = 15000;

    public void setLoopImageShowDefaultTime(int time) {
        loopImageShowDefaultTime = time;
    }

    public int getLoopImageShowDefaultTime() {
        return loopImageShowDefaultTime;
    }

    public void setItemShowDefaultTime(int time) {
        itemShowDefaultTime = time;
    }

    public int getItemShowDefaultTime() {
        return itemShowDefaultTime;
    }

    public void setLastItemShowDelayTime(int time) {
        lastItemShowDelayTime = time;
    }

    public int getLastItemShowDelayTime() {
        return lastItemShowDelayTime;
    }

    public boolean isEnableClearViewBeforeAdd() {
        return enableClearViewBeforeAdd == 1;
    }

    public void setEnableClearViewBeforeAdd(int enableClearViewBeforeAdd) {
        this.enableClearViewBeforeAdd = enableClearViewBeforeAdd;
    }

    public boolean isEnableControlPlayWhenSameData() {
        return enableControlPlayWhenSameData == 1;
    }

    public void setEnableControlPlayWhenSameData(int enableControlPlayWhenSameData) {
        this.enableControlPlayWhenSameData = enableControlPlayWhenSameData;
    }

    public boolean isEnableCheckRatio() {
        return enableCheckRatio  == 1;
    }

    public void setEnableCheckRatio(int enableCheckRatio) {
        this.enableCheckRatio = enableCheckRatio;
    }

    public int getRatioThreshold() {
        return ratioThreshold;
    }

    public void setRatioThreshold(int ratioThreshold) {
        this.ratioThreshold = ratioThreshold;
    }

    /**
     * Named get but returns a boolean that is true only when the stored value is exactly 1: for
     * example, 1 gives true, while 0 or -1 gives false.
     */
    public boolean getEnabled() {
        return mEnabled == 1;
    }

    /**
     * Stores the raw int, not a boolean, and returns this so that several setters can be chained
     * in one expression.
     */
    public VbConfigInfo setEnabled(int enabled) {
        mEnabled = enabled;
        return this;
    }

    public int getHideThuDelayTime() {
        return mHideThuDelayTime;
    }

    public VbConfigInfo setHideThuDelayTime(int delayTime) {
        mHideThuDelayTime = delayTime;
        return this;
    }

    public int getPreReqDelayTime() {
        return mPreReqDelayTime;
    }

    public VbConfigInfo setPreReqDelayTime(int delayTime) {
        mPreReqDelayTime = delayTime;
        return this;
    }

    public int getCoverTimes() {
        return mCoverTimes;
    }

    public VbConfigInfo setCoverTimes(int coverTimes) {
        mCoverTimes = coverTimes;
        return this;
    }

    public int getPreReqTimeout() {
        return mPreReqTimeout;
    }

    public VbConfigInfo setPreReqTimeout(int preReqTimeout) {
        mPreReqTimeout = preReqTimeout;
        return this;
    }

    public boolean getEnablePreloadVb() {
        return mEnablePreloadVb == 1;
    }

    public VbConfigInfo setEnablePreloadVb(int enablePreloadVb) {
        mEnablePreloadVb = enablePreloadVb;
        return this;
    }

    public void setEnableNativeShakeAd(int enableNativeShakeAd) {
        mEnableNativeShakeAd = enableNativeShakeAd;
    }

    public boolean getEnableNativeShakeAd() {
        return mEnableNativeShakeAd == 1;
    }

    public int getShakeScale() {
        return mShakeScale;
    }

    public void setShakeScale(int mShakeScale) {
        this.mShakeScale = mShakeScale;
    }
}
