/*
 * Binds one seat of an ad response from JSON through fastjson, with plain accessors for its type,
 * regular time, cpd number and bid list.
 */
package com.alimm.xadsdk.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One seat of an ad response: the bids for one ad type.
 */
public class SeatInfo implements BaseInfo {
    @JSONField(name = "type")
    private int mType;

    /**
     * Kept as a long under the key regular_time; the accessor names keep the underscore.
     */
    @JSONField(name = "regular_time")
    private long mRegular_time;

    @JSONField(name = "cpd_num")
    private int mCpdNum;

    /**
     * Null, not an empty list, when the JSON has no bid array.
     */
    @JSONField(name = "bid")
    private List<BidInfo> mBidList;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public long getRegular_time() {
        return mRegular_time;
    }

    public void setRegular_time(long regular_time) {
        mRegular_time = regular_time;
    }

    public int getCpdNum() {
        return mCpdNum;
    }

    public void setCpdNum(int cpdNum) {
        mCpdNum = cpdNum;
    }

    public List<BidInfo> getBidList() {
        return mBidList;
    }

    public void setBidList(List<BidInfo> bidList) {
        mBidList = bidList;
    }
}
