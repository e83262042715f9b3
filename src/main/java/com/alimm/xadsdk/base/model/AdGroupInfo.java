/*
 * Holds the group fields of one bid, which fastjson fills from the JSON keys named in each
 * @JSONField. Its accessors store and return values unchanged and check nothing. BidInfo reads its
 * group id, source, frequency rules, serialized flag and DSP name through this object, and gives
 * null or false when the bid has no group.
 */
package com.alimm.xadsdk.base.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.model.bid.DspInfo;

/**
 * The ad group (campaign) a bid belongs to, and the DSP that serves it.
 */
public class AdGroupInfo implements BaseInfo {
    /**
     * BidInfo returns this as its cast id and sends it as "ca" in its report params.
     */
    @JSONField(name = "id")
    private String mGroupId;

    /**
     * BidInfo.isYoukuAd compares this exactly, case included, against the string "1".
     */
    @JSONField(name = "source")
    private String mSource;

    @JSONField(name = "creative_id")
    private String mCreativeId;

    @JSONField(name = "first_display")
    private String mFirstDisplay;

    @JSONField(name = "freq_rules")
    private String mFreqRules;

    /**
     * Stays 0 when the JSON has no "register_amount" key.
     */
    @JSONField(name = "register_amount")
    private int mRegisterAmount;

    /**
     * Stays false when the key is absent; BidInfo.isSerialized also gives false for a bid with no
     * group.
     */
    @JSONField(name = "serialized")
    private boolean mSerialized;

    @JSONField(name = "dsp_name")
    private String mDspName;

    /**
     * Parsed from "dsp" apart from the "dsp_name" string above; BidInfo.getDspName reads only the
     * string, never this object.
     */
    @JSONField(name = "dsp")
    private DspInfo mDspInfo;

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getCreativeId() {
        return mCreativeId;
    }

    public void setCreativeId(String creativeId) {
        mCreativeId = creativeId;
    }

    public String getFirstDisplay() {
        return mFirstDisplay;
    }

    public void setFirstDisplay(String firstDisplay) {
        mFirstDisplay = firstDisplay;
    }

    public String getFreqRules() {
        return mFreqRules;
    }

    public void setFreqRules(String freqRules) {
        mFreqRules = freqRules;
    }

    public int getRegisterAmount() {
        return mRegisterAmount;
    }

    public void setRegisterAmount(int registerAmount) {
        mRegisterAmount = registerAmount;
    }

    public boolean isSerialized() {
        return mSerialized;
    }

    public void setSerialized(boolean serialized) {
        mSerialized = serialized;
    }

    public String getDspName() {
        return mDspName;
    }

    public void setDspName(String dspName) {
        mDspName = dspName;
    }

    public DspInfo getDspInfo() {
        return mDspInfo;
    }

    public void setDspInfo(DspInfo dspInfo) {
        mDspInfo = dspInfo;
    }
}
