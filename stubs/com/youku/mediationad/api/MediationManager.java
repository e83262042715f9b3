// Stand-in for the mediation of third-party ad networks: the ad service is not rebuilt, so no
// network is supported, every request answers with no ad, and no bid is a mediated one.
package com.youku.mediationad.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.mediationad.api.serverbidding.IServerBiddingCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediationManager {
    public static final int ERROR_NO_AD = -1;

    private static final MediationManager INSTANCE = new MediationManager();

    public static MediationManager getInstance() {
        return INSTANCE;
    }

    public boolean mediationADEnable() {
        return false;
    }

    public boolean canSupport(int adType) {
        return false;
    }

    /** Answers at once with no ad. */
    public void getAdInfo(Context context, AdRequestInfo requestInfo, AdRequestCallback callback) {
        if (callback != null) {
            callback.onFailed(ERROR_NO_AD, "no ad");
        }
    }

    /** No server-bidding request is cached. */
    public HashMap getCacheRequestInfoForServerBidding(int adType, int subAdType) {
        return null;
    }

    public boolean isClientRequestAd(BidInfo bidInfo) {
        return false;
    }

    public boolean isSingleBindEventAd(BidInfo bidInfo) {
        return false;
    }

    public boolean needShakeByYouKu(BidInfo bidInfo) {
        return false;
    }

    public void sendExpEvent(BidInfo bidInfo) {
    }

    public void simulateAdClick(View view, BidInfo bidInfo, Object extra) {
    }

    public void bindInteractionView(BidInfo bidInfo, ViewGroup container) {
    }

    public void bindInteractionView(BidInfo bidInfo, ViewGroup container, List<View> clickViews) {
    }

    public void bindViewForServerBidding(int adType, Map<String, Object> params, View adView, List<View> clickViews,
            IServerBiddingCallback.IAdEventCallback callback) {
    }

    /** No third-party container wraps the view, so there is nothing to unwrap. */
    public void unwrapThirdContainer(View adView, Object extra) {
    }
}
