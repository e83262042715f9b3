package com.alimm.xadsdk.base.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.model.bid.SDKBidInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad response: its request id and its seats, each seat holding the bids of one ad type.
 */
public class AdInfo implements BaseInfo {
    @JSONField(name = "reqid")
    private String mRequestId;

    @JSONField(name = "type")
    private int mType;

    @JSONField(name = "attribute_mask")
    private long mAttributeMask;

    @JSONField(name = "vip_tips")
    private String mVipTips;

    @JSONField(name = "seat")
    private List<SeatInfo> mSeatList;

    @JSONField(name = "sdk_bid")
    private SDKBidInfo mSDKBidInfo;

    @JSONField(name = "extension")
    private Map<String, String> mExtension;

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public long getAttributeMask() {
        return mAttributeMask;
    }

    public void setAttributeMask(long attributeMask) {
        mAttributeMask = attributeMask;
    }

    public String getVipTips() {
        return mVipTips;
    }

    public void setVipTips(String vipTips) {
        mVipTips = vipTips;
    }

    public List<SeatInfo> getSeatList() {
        return mSeatList;
    }

    public void setSeatList(List<SeatInfo> seatList) {
        mSeatList = seatList;
    }

    public SDKBidInfo getSDKBidInfo() {
        return mSDKBidInfo;
    }

    public void setSDKBidInfo(SDKBidInfo sdkBidInfo) {
        mSDKBidInfo = sdkBidInfo;
    }

    public Map<String, String> getExtension() {
        return mExtension;
    }

    public void setExtension(Map<String, String> extension) {
        mExtension = extension;
    }

    public String getExtension(String key) {
        return mExtension != null ? mExtension.get(key) : null;
    }

    public synchronized void putExtension(String key, String value) {
        if (mExtension == null) {
            mExtension = new HashMap<>();
        }
        mExtension.put(key, value);
    }

    /** The first seat, or null when the response has none. */
    @JSONField(serialize = false)
    public SeatInfo getDefaultSeatInfo() {
        return mSeatList != null && !mSeatList.isEmpty() ? mSeatList.get(0) : null;
    }

    /** The bids of the first seat. */
    @JSONField(serialize = false)
    public List<BidInfo> getBidInfoList() {
        SeatInfo seatInfo = getDefaultSeatInfo();
        return seatInfo != null ? seatInfo.getBidList() : null;
    }

    /** Replaces the bids of the first seat, adding a seat when there is none. */
    @JSONField(serialize = false)
    public void setBidInfoList(List<BidInfo> bidInfoList) {
        SeatInfo seatInfo = getDefaultSeatInfo();
        if (seatInfo == null) {
            seatInfo = new SeatInfo();
            seatInfo.setType(mType);
            if (mSeatList == null) {
                mSeatList = new ArrayList<>();
            }
            mSeatList.add(seatInfo);
        }
        seatInfo.setBidList(bidInfoList);
    }

    /** The bids of the seat of one ad type, or null when no seat has that type. */
    public List<BidInfo> getBidInfoListByType(int type) {
        SeatInfo seatInfo = getSeatInfoByType(type);
        return seatInfo != null ? seatInfo.getBidList() : null;
    }

    private SeatInfo getSeatInfoByType(int type) {
        if (mSeatList != null) {
            for (SeatInfo seatInfo : mSeatList) {
                if (seatInfo != null && seatInfo.getType() == type) {
                    return seatInfo;
                }
            }
        }
        return null;
    }

    /** A response of only the seat of one ad type, with this request id; null when no seat has it. */
    public AdInfo getSplitAdInfo(int type) {
        SeatInfo seatInfo = getSeatInfoByType(type);
        if (seatInfo == null) {
            return null;
        }
        AdInfo adInfo = new AdInfo();
        adInfo.mRequestId = mRequestId;
        adInfo.mType = type;
        adInfo.mAttributeMask = mAttributeMask;
        adInfo.mVipTips = mVipTips;
        adInfo.mExtension = mExtension != null ? new HashMap<>(mExtension) : null;
        adInfo.mSeatList = new ArrayList<>();
        adInfo.mSeatList.add(seatInfo);
        return adInfo;
    }

    /** How many bids the first seat holds. */
    @JSONField(serialize = false)
    public int getAdCount() {
        List<BidInfo> bidInfoList = getBidInfoList();
        return bidInfoList != null ? bidInfoList.size() : 0;
    }
}
