/*
 * Contract the player calls as ad playback moves: start, end, error and countdown notices, a click
 * that returns a BidInfo, a skip that returns an int, and generic AdEvent objects.
 */
package com.youku.xadsdk.playerad.interfaces;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.xadsdk.playerad.model.AdEvent;

/**
 * 播放器向广告sdk转发的广告播放事件 (each call names the ad type first).
 */
public interface IAdEventHandler {
    void onAdStart(int adType, int adIndex);

    void onAdEnd(int adType, int adIndex);

    void onAdError(int adType, int adIndex, int errorCode);

    void onAdCountDown(int adType, int countDown);

    AdInfo getAdInfo(int adType);

    BidInfo onAdClick(int adType);

    int onAdSkip(int adType);

    void onAdEvent(int adType, AdEvent event);
}
