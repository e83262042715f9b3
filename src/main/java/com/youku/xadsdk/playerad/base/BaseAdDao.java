/*
 * Abstract base that holds the ad response, the chosen bid and the shared PlayerAdContext for one
 * player ad; subclasses fill the two ad fields, and close() empties them.
 */
package com.youku.xadsdk.playerad.base;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.xadsdk.playerad.PlayerAdContext;

public abstract class BaseAdDao {
    protected AdInfo adInfo;

    protected BidInfo mBidInfo; //主要广告实体

    protected PlayerAdContext playerAdContext;

    public BaseAdDao(@NonNull PlayerAdContext playerAdContext) {
        this.playerAdContext = playerAdContext;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public BidInfo getBidInfo() {
        return mBidInfo;
    }

    /**
     * release() only delegates to close(), so a subclass that overrides close() also changes what
     * release() does.
     */
    public void release() {
        close();
    }

    public void close() {
        adInfo = null;
        mBidInfo = null;
    }


}
