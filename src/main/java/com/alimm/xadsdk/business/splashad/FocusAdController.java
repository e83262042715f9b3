/*
 * Keeps the single secondary ad that SplashAdController passes in through setBidInfo, and reports
 * its playback events. setBidInfo wraps the bid in the AdInfo that getAdSync returns and registers
 * the impression in the inherited bidInfoMap and adStateMap with state 0. Each lifecycle hook
 * first runs the base-class handling, then looks the impression up in bidInfoMap and sends the
 * matching AdTrackUtils event with the bid's type. Only the synchronous path works, because
 * getAdAsync always throws.
 */
package com.alimm.xadsdk.business.splashad;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.AdTrackUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.business.common.BaseAdController;
import com.alimm.xadsdk.business.common.interfaces.Callback;
import com.alimm.xadsdk.business.common.model.AdInfo;

import java.util.Map;

/**
 * 焦点图广告控制器
 */
public class FocusAdController extends BaseAdController {

    /**
     * Replaced on every setBidInfo call and null until the first one, so getAdSync returns null
     * before any bid is set.
     */
    private AdInfo adInfo;

    void setBidInfo(@NonNull BidInfo bidInfo) {
        if (LogUtils.DEBUG) {
            LogUtils.d("FocusAdController", "setBidInfo: bidInfo = " + bidInfo);
        }
        adInfo = new AdInfo(bidInfo);
        bidInfoMap.put(bidInfo.getImpressionId(), bidInfo);
        // Earlier impressions stay in both maps, so their events are still tracked after a newer
        // bid replaces adInfo.
        adStateMap.put(bidInfo.getImpressionId(), 0);
    }

    @Override
    public void onAdStart(@NonNull String impressionId) {
        super.onAdStart(impressionId);
        BidInfo bidInfo = bidInfoMap.get(impressionId);
        // An impression id that never passed through setBidInfo is not in the map and produces no
        // tracking event; the same holds for every hook below.
        if (bidInfo != null) {
            AdTrackUtils.trackStart(bidInfo, bidInfo.getType(), null);
        }
    }

    @Override
    public void onAdClick(@NonNull String impressionId) {
        super.onAdClick(impressionId);
        BidInfo bidInfo = bidInfoMap.get(impressionId);
        if (bidInfo != null) {
            AdTrackUtils.trackClick(bidInfo, bidInfo.getType(), null);
        }
    }

    @Override
    public void onAdFinish(@NonNull String impressionId) {
        super.onAdFinish(impressionId);
        BidInfo bidInfo = bidInfoMap.get(impressionId);
        if (bidInfo != null) {
            AdTrackUtils.trackFinish(bidInfo, bidInfo.getType(), null);
        }
    }

    @Override
    public void onAdSkip(@NonNull String impressionId) {
        super.onAdSkip(impressionId);
        BidInfo bidInfo = bidInfoMap.get(impressionId);
        if (bidInfo != null) {
            AdTrackUtils.trackSkip(bidInfo, bidInfo.getType(), null);
        }
    }

    @Override
    public void onAdError(@NonNull String impressionId, int errorCode, String errorMsg) {
        super.onAdError(impressionId, errorCode, errorMsg);
        BidInfo bidInfo = bidInfoMap.get(impressionId);
        if (bidInfo != null) {
            AdTrackUtils.trackError(bidInfo, bidInfo.getType(), errorCode, null);
        }
    }

    @Override
    public AdInfo getAdSync() {
        return adInfo;
    }

    @Override
    public void getAdAsync(Map<String, String> extParams, @NonNull Callback callback) {
        throw new RuntimeException("Operation not supported.");
    }

}
