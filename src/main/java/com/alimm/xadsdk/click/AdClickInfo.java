package com.alimm.xadsdk.click;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.LandingInfo;

import java.util.List;

/**
 * What a click on an ad opens: the landing pages, the bid they belong to, and the player's
 * orientation at the click.
 */
public class AdClickInfo {
    private final List<LandingInfo> mLandingInfoList;
    private final BidInfo mBidInfo;
    private int mOrientation;

    /** The bid's own landing pages. */
    public AdClickInfo(BidInfo bidInfo) {
        this(bidInfo != null ? bidInfo.getLandingInfo() : null, bidInfo);
    }

    public AdClickInfo(List<LandingInfo> landingInfoList, BidInfo bidInfo) {
        mLandingInfoList = landingInfoList;
        mBidInfo = bidInfo;
    }

    public List<LandingInfo> getLandingInfoList() {
        return mLandingInfoList;
    }

    public BidInfo getBidInfo() {
        return mBidInfo;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }
}
