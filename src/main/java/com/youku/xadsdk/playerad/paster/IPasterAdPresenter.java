package com.youku.xadsdk.playerad.paster;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.xadsdk.playerad.base.IPresenter;

public interface IPasterAdPresenter extends IPresenter{
    /**
     * Ad start.
     * @param index startIndex
     */
    void onAdStart(int index);

    /**
     * Ad end.
     * @param index endIndex
     */
    void onAdEnd(int index);

    /**
     * Ad count down.
     * @param countDown countDown value
     */
    void onAdCountDown(int countDown);

    /**
     * Ad is clicked.
     */
    void onAdClick();

    /**
     * Ad is skipped.
     * @param skipType skip type
     */
    void onAdSkip(int skipType);

    /**
     * Ad error.
     * @param index ad index
     * @param errcode error code
     */
    void onAdError(int index, int errcode);

    /**
     * Set back button visible.
     * @param visible whether the back button is visible
     */
    void setBackButtonVisible(boolean visible);

    /**
     * Set fullscreen button visible.
     * @param visible whether the fullscreen button is visible
     */
    void setFullScreenButtonVisible(boolean visible);

    /**
     * Get adInfo.
     * @return adInfo
     */
    AdInfo getAdInfo();

    /**
     * Get bidInfo
     * @return bidInfo
     */
    BidInfo getBidInfo();

    /**
     * User logged in.
     */
    void onUserLogin();

    void onGestureInteractionEnd(BidInfo bidInfo);
}
