/*
 * Drives the bottom floating ad from playback progress. init hands the ad and its location data to
 * the data holder, and each position update asks it whether the current time lies in the ad's
 * window. Inside the window the view is built and shown if nothing is showing and the remote
 * creative config supports the creative type; otherwise an unsupported loss is reported. Leaving
 * the window while showing closes the view and clears the data. View callbacks come back here to
 * send the impression, handle clicks, or report a load failure and tear down.
 */
package com.youku.xadsdk.playerad.bottom;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.point.FloatAdLocInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.base.BasePresenter2;
import com.youku.xadsdk.playerad.model.PlayerAdModel;

public class BottomFloatingAdPresenter extends BasePresenter2 implements BottomFloatingAdContract.Presenter {

    private BottomFloatingAdContract.View mView;
    private BottomFloatingAdContract.Dao mDao;

    public BottomFloatingAdPresenter(@NonNull PlayerAdContext playerAdContext, @NonNull ViewGroup container) {
        super(playerAdContext, container);
        // The data holder is created once here and reused across init and release cycles.
        mDao = new BottomFloatingAdDao(playerAdContext);
    }

    @Override
    public void init(Object data) {
        if (!mEnable) {
            return;
        }
        mDao.setup(this);
        // Expects a BottomFloatingAdData; any other type fails the cast.
        BottomFloatingAdData adData = (BottomFloatingAdData) data;
        mDao.setData(adData.adInfo, adData.locInfo);
        mHasInit = true;
    }

    @Override
    public void release() {
        super.release();
        mDao.release();
        // Clearing mHasInit makes position updates do nothing until init runs again.
        mHasInit = false;
    }

    @Override
    protected void close() {
        // close ends the ad with the context and drops the view but keeps the data, so show can
        // rebuild it while the window is still open.
        playerAdContext.notifyAdEnd(917);
        mShowing = false;
        if (mView != null) {
            mView.release();
        }
        mView = null;
    }

    @Override
    public void closeAndClearData() {
        close();
        mDao.close();
    }

    @Override
    protected void show() {
        if (DebugConfig.debugLog) {
            LogUtils.d("BottomFloatingAdPresenter", "show");
        }
        // Any previous view is released and its end notified first, so at most one view exists
        // before the prepare notice and the new view.
        close();
        playerAdContext.notifyAdPrepare(917);
        mShowing = true;
        mView = new BottomFloatingAdNativeView(playerAdContext.getContext(), container, playerAdContext.getLayoutManager(), mDao.getAdInfo(), mDao.getBidInfo(), this);
        mView.show();
    }

    @Override
    public void onScreenModeChange() {
        if (mView != null) {
            mView.onScreenModeChange();
        }
    }

    @Override
    public void onVideoPositionChange(int currentPosition, int totalDuration) {
        if (!mEnable || !mHasInit) {
            return;
        }
        // Once the view shows, mShowing makes canShowAd false on later updates in the window, so
        // show runs once per entry; those updates reach reportUnsupported, which returns at once
        // while showing.
        if (mDao.canShow(currentPosition)) {
            if (canShowAd()) {
                this.show();
            } else {
                reportUnsupported();
            }
        } else {
            // Outside the window the ad is torn down only if it is showing; closeAndClearData also
            // resets the window, so canShow stays false for real positions until setData runs
            // again.
            if (mShowing) {
                this.closeAndClearData();
            }
        }
    }

    @Override
    public void onShow() {
        BidInfo bidInfo = mDao.getBidInfo();
        // Passes the current bid with the "imp" key to the SDK's expose manager.
        AdSdkManager.getInstance().getExposeManager().a(bidInfo,
                "imp", true, false);
    }

    @Override
    public void onLoadFailed(int errorCode) {
        if (DebugConfig.debugLog) {
            LogUtils.d("BottomFloatingAdPresenter", "onLoadFailed " + errorCode);
        }
        this.reportAdShow(mDao.getAdInfo(), mDao.getBidInfo(), playerAdContext.getPlayerVideoInfo(), errorCode);
        // After reporting the loss the view is released and the window reset, so later positions
        // do not retry the ad.
        this.closeAndClearData();
    }

    @Override
    public void onClick() {
        handleAdClick(917, mDao.getBidInfo(), playerAdContext.getPlayerVideoInfo());
    }

    @Override
    protected void reportAdShow(AdInfo adInfo, BidInfo bidInfo, PlayerAdModel model, int errorCode) {
        if (adInfo == null || bidInfo == null) {
            return;
        }
        String lossCode;
        // The loss code depends only on the creative type: 201 when isCreativeTypeOne holds, 202
        // otherwise, with the view's error code sent as the detail.
        if (AdUtils2.isCreativeTypeOne(bidInfo)) {
            lossCode = "201";
        } else {
            lossCode = "202";
        }
        BidReporter.reportBidLossWithError(adInfo, bidInfo, model, adInfo.getType(), lossCode, String.valueOf(errorCode));
    }

    // ----------------------------------------------------------------
    // inner class
    // ----------------------------------------------------------------

    public static class BottomFloatingAdData {
        /**
         * Carrier passed to init: the ad and the location info whose first time point starts the
         * display window.
         */
        public AdInfo adInfo;
        public FloatAdLocInfo locInfo;
    }

    private boolean canShowAd() {
        try {
            // A failure anywhere in the config chain or a missing bid yields false, so the ad is
            // handled as unsupported.
            return !mShowing && AdConfigManager.getInstance().getOrangeConfig().getCreativeConfig().isCreativeTypeSupported(mDao.getBidInfo().getCreativeType());
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    private void reportUnsupported() {
        try {
            if (mShowing) {
                return;
            }
            // The code is 502 when the config rejects the creative type and -1 when it accepts it.
            int errorCode = 502;
            boolean supported = AdConfigManager.getInstance().getOrangeConfig().getCreativeConfig().isCreativeTypeSupported(mDao.getBidInfo().getCreativeType());
            if (supported) {
                errorCode = -1;
            }
            AdInfo adInfo = mDao.getAdInfo();
            // report only once per request
            if (adInfo != null && !TextUtils.equals(slotId, adInfo.getRequestId())) {
                // slotId holds the last reported request id; a new request id reports again.
                slotId = adInfo.getRequestId();
                // Unlike reportAdShow, the error code goes as the loss code here, with an empty
                // detail.
                BidReporter.reportBidLossWithError(adInfo, mDao.getBidInfo(), playerAdContext.getPlayerVideoInfo(), adInfo.getType(), String.valueOf(errorCode), "");
            }
        } catch (Exception e) {
            //ignore
        }
    }
}
