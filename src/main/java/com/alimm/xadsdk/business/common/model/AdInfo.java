package com.alimm.xadsdk.business.common.model;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.BidInfo;

/**
 * An ad handed to the app by an ad controller: the bid it was made from.
 */
public class AdInfo {

    private final BidInfo mBidInfo;

    public AdInfo(@NonNull BidInfo bidInfo) {
        mBidInfo = bidInfo;
    }

    public BidInfo getBidInfo() {
        return mBidInfo;
    }

    @Override
    public String toString() {
        return "AdInfo{impressionId=" + mBidInfo.getImpressionId() + "}";
    }
}
