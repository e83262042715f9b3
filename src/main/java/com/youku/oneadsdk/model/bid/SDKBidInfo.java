/*
 * Top-level bidding configuration for an ad point, as bound from JSON. It holds ad point and tag
 * IDs, an SSP position ID, two floor prices as strings, per-creative bid prices, a
 * string-to-Double floor map, a filter flag, rules, DSP descriptions and a negative-feedback rule.
 * The nesting runs BIDPRICE to BidPriceInfo, RLIST to RuleInfo to RuleValueInfo, and SDKDSP to
 * DspInfo to SubDspInfo. Every value is stored and returned as given; nothing is parsed, defaulted
 * or validated here.
 */
package com.youku.oneadsdk.model.bid;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;
import com.youku.oneadsdk.model.feedback.NegFeedbackNewRuleInfo;

import java.util.List;
import java.util.Map;

public class SDKBidInfo implements BaseInfo {
    @JSONField(name = "ADPOINT")
    private String mAdPoint;
    @JSONField(name = "TAGID")
    private String mTagId;
    @JSONField(name = "SSPPOSITIONID")
    private String mSspPositionId;
    /**
     * AD_BOTTOM_PRICE and BOTTOM_PRICE are two separate floor strings that this class never
     * compares or combines; each stays null when its key is missing.
     */
    @JSONField(name = "AD_BOTTOM_PRICE")
    private String mAdBottomPrice;
    @JSONField(name = "BOTTOM_PRICE")
    private String mBottomPrice;

    /**
     * These entries bind into BidPriceInfo, which has no name annotations, unlike the DSP and rule
     * entries below.
     */
    @JSONField(name = "BIDPRICE")
    private List<BidPriceInfo> mBidPriceList;

    /**
     * 穿山甲SSP的竞价底价
     */
    @JSONField(name = "DY_BID_FLOOR")
    private Map<String, Double> mCsjBidBottomPrice;

    /**
     * This is a primitive boolean, so an absent FILTERAD key reads as false.
     */
    @JSONField(name = "FILTERAD")
    private boolean mFilterAd;
    @JSONField(name = "RLIST")
    private List<RuleInfo> mRuleInfoList;
    @JSONField(name = "SDKDSP")
    private List<DspInfo> mDspInfoList;
    /**
     * The negative-feedback rule object comes from the feedback package and is bound from NFB_RULE
     * as a whole.
     */
    @JSONField(name = "NFB_RULE")
    private NegFeedbackNewRuleInfo mNegFeedbackNewRuleInfo;

    @JSONField(name = "ADPOINT")
    public String getAdPoint() {
        return mAdPoint;
    }

    @JSONField(name = "ADPOINT")
    public void setAdPoint(String mAdPoint) {
        this.mAdPoint = mAdPoint;
    }

    @JSONField(name = "TAGID")
    public String getTagId() {
        return mTagId;
    }

    @JSONField(name = "TAGID")
    public void setTagId(String mTagId) {
        this.mTagId = mTagId;
    }

    @JSONField(name = "SSPPOSITIONID")
    public String getSspPositionId() {
        return mSspPositionId;
    }

    @JSONField(name = "SSPPOSITIONID")
    public void setSspPositionId(String mSspPositionId) {
        this.mSspPositionId = mSspPositionId;
    }

    @JSONField(name = "AD_BOTTOM_PRICE")
    public String getAdBottomPrice() {
        return mAdBottomPrice;
    }

    @JSONField(name = "AD_BOTTOM_PRICE")
    public void setAdBottomPrice(String mAdBottomPrice) {
        this.mAdBottomPrice = mAdBottomPrice;
    }

    @JSONField(name = "BOTTOM_PRICE")
    public String getBottomPrice() {
        return mBottomPrice;
    }

    @JSONField(name = "BOTTOM_PRICE")
    public void setBottomPrice(String mBottomPrice) {
        this.mBottomPrice = mBottomPrice;
    }

    @JSONField(name = "BIDPRICE")
    public List<BidPriceInfo> getBidPriceList() {
        return mBidPriceList;
    }

    @JSONField(name = "BIDPRICE")
    public void setBidPriceList(List<BidPriceInfo> mBidPriceList) {
        this.mBidPriceList = mBidPriceList;
    }

    /**
     * The getter name does not match the JSON key, so the annotation keeps the value on
     * DY_BID_FLOOR. Values are boxed Doubles, and Map.get returns null for a missing key, so check
     * a looked-up floor before unboxing it.
     */
    @JSONField(name = "DY_BID_FLOOR")
    public Map<String, Double> getCsjBidBottomPrice() {
        return mCsjBidBottomPrice;
    }

    @JSONField(name = "DY_BID_FLOOR")
    public void setCsjBidBottomPrice(Map<String, Double> mCsjBidBottomPrice) {
        this.mCsjBidBottomPrice = mCsjBidBottomPrice;
    }

    @JSONField(name = "FILTERAD")
    public boolean isFilterAd() {
        return mFilterAd;
    }

    @JSONField(name = "FILTERAD")
    public void setFilterAd(boolean mFilterAd) {
        this.mFilterAd = mFilterAd;
    }

    @JSONField(name = "RLIST")
    public List<RuleInfo> getRuleInfoList() {
        return mRuleInfoList;
    }

    @JSONField(name = "RLIST")
    public void setRuleInfoList(List<RuleInfo> mRuleInfoList) {
        this.mRuleInfoList = mRuleInfoList;
    }

    @JSONField(name = "SDKDSP")
    public List<DspInfo> getDspInfoList() {
        return mDspInfoList;
    }

    @JSONField(name = "SDKDSP")
    public void setDspInfoList(List<DspInfo> mDspInfoList) {
        this.mDspInfoList = mDspInfoList;
    }

    @JSONField(name = "NFB_RULE")
    public NegFeedbackNewRuleInfo getNegFeedbackNewRuleInfo() {
        return mNegFeedbackNewRuleInfo;
    }

    @JSONField(name = "NFB_RULE")
    public void setNegFeedbackNewRuleInfo(NegFeedbackNewRuleInfo mNegFeedbackNewRuleInfo) {
        this.mNegFeedbackNewRuleInfo = mNegFeedbackNewRuleInfo;
    }



}
