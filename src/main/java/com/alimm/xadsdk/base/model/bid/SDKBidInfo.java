/*
 * Root of the bid model, which fastjson fills from one JSON object: scalar ids and floor prices, a
 * flag, lists of BidPriceInfo (bid_price), RuleInfo (rule_list) and DspInfo (sdk_dsp), and a
 * NegativeFeedbackRuleInfo from nfb_rule. RuleInfo in turn holds RuleValueInfo entries and DspInfo
 * holds SubDspInfo entries, so the whole tree is built in one parse. Each field and its getter and
 * setter share one JSON key. No method checks or copies what it stores, so every list or map
 * returned is the instance fastjson set.
 */
package com.alimm.xadsdk.base.model.bid;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.model.BaseInfo;
import com.alimm.xadsdk.base.model.feedback.NegativeFeedbackRuleInfo;

import java.util.List;
import java.util.Map;

public class SDKBidInfo implements BaseInfo {

    @JSONField(name = "ad_point")
    private String mAdPoint;

    @JSONField(name = "tag_id")
    private String mTagId;

    @JSONField(name = "ssp_position_id")
    private String mSspPositionId;

    /**
     * Both ad_bottom_price and bottom_price are kept as separate strings; nothing here picks
     * between them or parses either.
     */
    @JSONField(name = "ad_bottom_price")
    private String mAdBottomPrice;

    @JSONField(name = "bottom_price")
    private String mBottomPrice;

    /**
     * Null when bid_price is absent, while an empty JSON array gives an empty list, so callers
     * should handle both.
     */
    @JSONField(name = "bid_price")
    private List<BidPriceInfo> mBidPriceList;

    /**
     * Read from dy_bid_floor as a map from string keys to Double values, so these floors are
     * numbers, unlike the string floors above. The map is null when the key is absent.
     */
    @JSONField(name = "dy_bid_floor")
    private Map<String, Double> mCsjBidBottomPrice;

    /**
     * A primitive boolean, so an absent filter_ad reads as false.
     */
    @JSONField(name = "filter_ad")
    private boolean mFilterAd;

    @JSONField(name = "rule_list")
    private List<RuleInfo> mRuleInfoList;

    @JSONField(name = "sdk_dsp")
    private List<DspInfo> mDspInfoList;

    /**
     * The type comes from the feedback package; this class only stores and returns it.
     */
    @JSONField(name = "nfb_rule")
    private NegativeFeedbackRuleInfo mNegativeFeedbackRuleInfo;

    @JSONField(name = "ad_point")
    public String getAdPoint() {
        return mAdPoint;
    }

    @JSONField(name = "ad_point")
    public void setAdPoint(String adPoint) {
        mAdPoint = adPoint;
    }

    @JSONField(name = "tag_id")
    public String getTagId() {
        return mTagId;
    }

    @JSONField(name = "tag_id")
    public void setTagId(String tagId) {
        this.mTagId = tagId;
    }

    @JSONField(name = "ssp_position_id")
    public String getSspPositionId() {
        return mSspPositionId;
    }

    @JSONField(name = "ssp_position_id")
    public void setSspPositionId(String sspPositionId) {
        mSspPositionId = sspPositionId;
    }

    @JSONField(name = "ad_bottom_price")
    public String getAdBottomPrice() {
        return mAdBottomPrice;
    }

    @JSONField(name = "ad_bottom_price")
    public void setAdBottomPrice(String adBottomPrice) {
        mAdBottomPrice = adBottomPrice;
    }

    @JSONField(name = "bottom_price")
    public String getBottomPrice() {
        return mBottomPrice;
    }

    @JSONField(name = "bottom_price")
    public void setBottomPrice(String bottomPrice) {
        mBottomPrice = bottomPrice;
    }

    @JSONField(name = "bid_price")
    public List<BidPriceInfo> getBidPriceList() {
        return mBidPriceList;
    }

    @JSONField(name = "bid_price")
    public void setBidPriceList(List<BidPriceInfo> bidPriceList) {
        mBidPriceList = bidPriceList;
    }

    @JSONField(name = "dy_bid_floor")
    public Map<String, Double> getCsjBidBottomPrice() {
        return mCsjBidBottomPrice;
    }

    @JSONField(name = "dy_bid_floor")
    public void setCsjBidBottomPrice(Map<String, Double> csjBidBottomPrice) {
        mCsjBidBottomPrice = csjBidBottomPrice;
    }

    @JSONField(name = "filter_ad")
    public boolean isFilterAd() {
        return mFilterAd;
    }

    @JSONField(name = "filter_ad")
    public void setFilterAd(boolean filterAd) {
        mFilterAd = filterAd;
    }

    @JSONField(name = "rule_list")
    public List<RuleInfo> getRuleInfoList() {
        return mRuleInfoList;
    }

    @JSONField(name = "rule_list")
    public void setRuleInfoList(List<RuleInfo> ruleInfoList) {
        mRuleInfoList = ruleInfoList;
    }

    @JSONField(name = "sdk_dsp")
    public List<DspInfo> getDspInfoList() {
        return mDspInfoList;
    }

    @JSONField(name = "sdk_dsp")
    public void setDspInfoList(List<DspInfo> dspInfoList) {
        mDspInfoList = dspInfoList;
    }

    @JSONField(name = "nfb_rule")
    public NegativeFeedbackRuleInfo getNegativeFeedbackRuleInfo() {
        return mNegativeFeedbackRuleInfo;
    }


    @JSONField(name = "nfb_rule")
    public void setNegativeFeedbackRuleInfo(
            NegativeFeedbackRuleInfo negativeFeedbackRuleInfo) {
        mNegativeFeedbackRuleInfo = negativeFeedbackRuleInfo;
    }
}
