/*
 * Holds the data for one bottom floating ad and decides from the playback position whether the ad
 * falls inside its display window. setData takes the ad's first bid and the location's first time
 * point, reports the bid, and sets a window from that point to the point plus the bid's duration.
 * canShow checks that window, and close resets it to -1 on both ends.
 */
package com.youku.xadsdk.playerad.bottom;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.point.FloatAdLocInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.base.BaseAdDao;
import com.youku.xadsdk.playerad.base.IPresenter;

public class BottomFloatingAdDao extends BaseAdDao implements BottomFloatingAdContract.Dao {

    private int mStartTime;
    private int mEndTime;
    private BottomFloatingAdContract.Presenter mPresenter;

    public BottomFloatingAdDao(@NonNull PlayerAdContext playerAdContext) {
        super(playerAdContext);
    }

    @Override
    public void setup(@NonNull BottomFloatingAdContract.Presenter presenter) {
        setPresenter((BottomFloatingAdContract.Presenter) presenter);
    }

    public void setPresenter(@NonNull BottomFloatingAdContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void close() {
        super.close();
        // With both bounds at -1, only position -1 falls inside the window, so canShow is false
        // for any real playback position until setData runs again.
        mStartTime = -1;
        mEndTime = -1;
    }

    @Override
    public boolean canShow(int currentTime) {
        // Both bounds are inclusive: with start 30 and end 45, positions 30 through 45 return
        // true; without a bid the result is always false.
        return mBidInfo != null && currentTime >= mStartTime && currentTime <= mEndTime;
    }

    @Override
    public void setData(AdInfo adInfo, FloatAdLocInfo adLocInfo) {
        try {
            this.adInfo = adInfo;
            // Only the first bid is used; an empty list throws and is swallowed below, and any
            // fields already set before the failure stay set.
            mBidInfo = (BidInfo) adInfo.getBidInfoList().get(0);
            mBidInfo.setType(917);
            BidReporter.reportAdBids("xad_node", adInfo, playerAdContext.getPlayerVideoInfo(), 917);
            mStartTime = adLocInfo.getTimeList().get(0);
            // The end is the start plus the bid's duration, e.g. a first time point of 30 and a
            // duration of 15 give a window of 30 to 45.
            mEndTime = adLocInfo.getTimeList().get(0) + AdUtils2.getBidDuration(mBidInfo);
            if (DebugConfig.debugLog) {
                LogUtils.d("BottomFloatingAdDao", "setData: startTime = " + mStartTime + ", endTime = " + mEndTime);
            }
        } catch (Exception e) {
            //ignore
        }
    }
}
