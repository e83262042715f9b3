/*
 * Drives a paster ad through the player's callbacks for start, countdown, end, click, skip, error
 * and login. Each callback updates the PasterAdData supplied by the subclass, the lazily built
 * PasterAdView, and the expose and UT reporting. onAdStart selects the bid for the index and shows
 * the view. onAdCountDown then handles each accepted countdown value, advancing currentPlaySecond
 * and firing play-progress monitors. onAdEnd ends the whole ad only once the data has no current
 * bid left, and closeAndClearData is the shared exit that resets the per-ad state for end, error,
 * skip, real video start and release.
 */
package com.youku.xadsdk.playerad.paster;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.expose.MonitorUtils;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.toutiaobiz.ToutiaoAdConfig;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.service.network.NetworkUtils2;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.info.AdInfoManager;
import com.youku.xadsdk.base.interaction.ShakeInteractPresenter;
import com.youku.xadsdk.base.nav.AdClickProxy;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.ut.PasterUtReporter;
import com.youku.xadsdk.base.util2.DspUtils;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.ui.ToastManager;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 贴片广告的基础控制类
 */

public abstract class BasePasterAdPresenter extends ShakeInteractPresenter implements IPasterAdPresenter {

    /**
     * Last countdown value accepted by onAdCountDown; 0 means none yet, so the next value is
     * always accepted. It is reset to 0 in closeAndClearData.
     */
    protected int lastCountDown = 0;
    /**
     * Seconds into the current creative: reset to 0 in onAdStart and incremented once per accepted
     * countdown tick. It is the second checked against the bid's play-progress monitors.
     */
    protected int currentPlaySecond;
    /**
     * Index of the creative now playing, sent with every UT event; reset to 0 on close.
     */
    private int currentIndex;
    /**
     * Set by onAdError so that the next onRealVideoStart skips its action "0" event once; cleared
     * there.
     */
    private boolean hasError = false;
    /**
     * Lets the action "3" login event fire at most once per presenter; while it is false,
     * onVideoChanged sends action "2".
     */
    private boolean loginReported = false;
    /**
     * Limits the out-of-range countdown report to one per ad; reset in closeAndClearData.
     */
    private boolean countDownErrorReported = false;
    /**
     * Set when creative 0 starts, so that the first countdown after it is accepted even if it is
     * not lower than lastCountDown; that tick clears it.
     */
    private boolean isIndexZeroStart = false;
    private int mAdType;
    /**
     * Built lazily by getPasterAdView; the close paths test this field directly so they never
     * create a view just to close it.
     */
    private PasterAdView pasterAdView;

    public BasePasterAdPresenter(@NonNull PlayerAdContext playerAdContext, @NonNull ViewGroup container, int adType) {
        super(playerAdContext, container);
        this.mAdType = adType;
    }

    /**
     * Returns the bid's adm payload as JSON only when the bid carries one and the config flag
     * checked here is on; otherwise it returns null. In onAdClick, a non-empty result lets a click
     * through even when AdClickProxy rejects it, and it skips the landing-page jump.
     */
    private String getAdmJsonString() {
        BidInfo bidInfo = getAdData().getBidInfo();
        if ((bidInfo != null) && (bidInfo.getExtjInfo() != null) && (bidInfo.getExtjInfo().getAdm() != null) && ToutiaoAdConfig.isEnableTtAd()) {
            return bidInfo.getExtjInfo().getAdm().toJSONString();
        } else {
            return null;
        }
    }

    @Override
    public void onAdStart(int index) {
        if (DebugConfig.debugLog) {
            LogUtils.d("BasePasterAdPresenter", "onAdStart: index = " + index);
        }
        // Marks a fresh start at index 0, so the decreasing-value filter in onAdCountDown lets the
        // next tick through even if lastCountDown still holds an earlier value.
        if (index == 0) {
            isIndexZeroStart = true;
        }
        currentIndex = index;
        currentPlaySecond = 0;
        mShowing = true;
        // This must run before getBidInfo, because the data's onAdStart is what selects the bid at
        // this index.
        getAdData().onAdStart(index);
        BidInfo bidInfo = getAdData().getBidInfo();
        if (null != bidInfo) {
            // The fullscreen state is written onto the bid before the start exposure, so that
            // event carries it.
            bidInfo.putExtend("fullscreen", playerAdContext.getAdPlayer().isFullscreen() ? "1" : "0");
            AdSdkManager.getInstance().getExposeManager().sendEvent(bidInfo, "", true, isOfflineAd());
            // The bid stays registered in AdInfoManager while it is shown; onAdEnd removes it.
            AdInfoManager.getInstance().putBidInfo(bidInfo);
        }
        getPasterAdView().show(index);
        playerAdContext.notifyAdPrepare(mAdType);
    }

    /**
     * True only for ad type 7 playing on an offline video; every expose call passes this flag.
     */
    private boolean isOfflineAd(){
        return (playerAdContext.getPlayerVideoInfo().isOfflineVideo() && mAdType == 7);
    }

    @Override
    public void onAdEnd(int index) {
        if (DebugConfig.debugLog) {
            LogUtils.d("BasePasterAdPresenter", "onAdEnd: index = " + index);
        }
        // The end exposure and the unregister use the bid still current for this index, because
        // getAdData().onAdEnd below may clear it.
        AdSdkManager.getInstance().getExposeManager().sendEvent(getAdData().getBidInfo(), "play_end", true, isOfflineAd());
        AdInfoManager.getInstance().removeBidInfo(getAdData().getBidInfo());
        getAdData().onAdEnd(index);
        getPasterAdView().onAdEnd(index);
        // The data clears its bid only at the last index. With 3 bids, indexes 0 and 1 keep it and
        // index 2 clears it, so only then is the whole ad closed and the player notified.
        if (null == getBidInfo()) {
            closeAndClearData();
            playerAdContext.notifyAdEnd(mAdType);
            mShowing = false;
        }
    }

    @Override
    public void onAdCountDown(int countDown) {
        if (!mEnable || !mHasInit) {
            return;
        }
        if (!mShowing) {
            return;
        }
        // Drops repeated or rising values so each second is handled once. With lastCountDown 15,
        // another 15 or a 16 is ignored and a 14 passes. The filter is off while lastCountDown is
        // 0 or just after index 0 started.
        if (lastCountDown != 0 && lastCountDown <= countDown && !isIndexZeroStart) {
            return;
        }
        lastCountDown = countDown;
        isIndexZeroStart = false;
        if (DebugConfig.debugLog) {
            LogUtils.d("BasePasterAdPresenter", "onAdCount: countDown = " + countDown
                    + ", mCurrentAdPlaySecond = " + currentPlaySecond);
        }
        onCountDownProgress(countDown, currentPlaySecond);
        // The countdown is drawn when the value is 0 to 199, or when the pre-config or its
        // countdown option is missing or off. It is hidden only when the option is on and the
        // value is 200 or more, or negative.
        if (countDown < 200 && countDown >= 0 || AdConfigManager.getInstance().getOrangeConfig() == null || AdConfigManager.getInstance().getOrangeConfig().getPreConfig() == null || !AdConfigManager.getInstance().getOrangeConfig().getPreConfig().getCountDownOpt()) {
            getPasterAdView().updateProgress(countDown, currentPlaySecond);
        } else {
            getPasterAdView().hideCountDown();
        }
        BidInfo bidInfo = getBidInfo();
        // MonitorUtils decides whether the bid has a monitor at this second. The counter advances
        // only after this check, so the first tick reports second 0.
        if (MonitorUtils.hasPlayMonitor(bidInfo, currentPlaySecond)) {
            AdSdkManager.getInstance().getExposeManager().sendPlayProgress(bidInfo, currentPlaySecond, true, isOfflineAd());
        }
        currentPlaySecond++;
        // Unlike the drawing range above, 200 counts as valid here; any value above 200 or below 0
        // is reported once per ad.
        if (!countDownErrorReported && !(countDown <= 200 && countDown >= 0)) {
            countDownErrorReported = true;
            reportCountDownError(bidInfo, countDown);
        }
    }

    @Override
    public void onScreenModeChange() {
        if (!mEnable || !mHasInit) {
            return;
        }
        // The field is checked instead of the getter, so a screen change never builds a view that
        // was never shown.
        if (pasterAdView != null) {
            getPasterAdView().onScreenModeChange();
        }
    }

    @Override
    public void onAdError(int index, int errcode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("error_code", String.valueOf(errcode));
        // The error code goes out as the error_code parameter of the action "4" event. hasError
        // then suppresses the action "0" event on the next real video start.
        sendUtEvent("4", map);
        hasError = true;
        closeAndClearData();
    }

    @Override
    public void onUserLogin() {
        if (DebugConfig.debugLog) {
            LogUtils.d("BasePasterAdPresenter", "onUserLogin:");
        }
        if (!loginReported) {
            loginReported = true;
            sendUtEvent("3", null);
        }
    }

    @Override
    public void onVideoChanged() {
        // Action "2" is sent on a video change only if no login event has been reported by this
        // presenter.
        if (!loginReported) {
            sendUtEvent("2", null);
        }
        super.onVideoChanged();
    }

    @Override
    public void onRealVideoStart() {
        if (!mEnable || !mHasInit) {
            return;
        }
        if (DebugConfig.debugLog) {
            LogUtils.d("BasePasterAdPresenter", "onRealVideoStart: isVip = " + playerAdContext.getPlayerVideoInfo().isVip());
        }
        // While audio is playing, the ad is left as it is; otherwise the ad is closed once the
        // main video really starts.
        if (!playerAdContext.getAdPlayer().isPlayingAudio()) {
            if (!hasError) {
                sendUtEvent("0", null);
            }
            hasError = false;
            closeAndClearData();
        }
    }

    @Override
    public void closeAndClearData() {
        // Resets the per-ad counters so the next ad starts with lastCountDown 0 and may report a
        // countdown error again. It then closes the data, which empties its bid list, and closes
        // the view only if one was built.
        mShowing = false;
        currentIndex = 0;
        lastCountDown = 0;
        countDownErrorReported = false;
        getAdData().close();
        if (pasterAdView != null) {
            getPasterAdView().close();
        }
    }

    @Override
    public void release() {
        // The parent is released first, then the ad is closed, and the data object is released
        // last.
        super.release();
        closeAndClearData();
        getAdData().release();
    }

    @Override
    public void destroy() {
        // Action "1" is reported before the view is closed and the parent tears down.
        sendUtEvent("1", null);
        if (pasterAdView != null) {
            getPasterAdView().close();
        }
        super.destroy();
    }

    @Override
    public void setBackButtonVisible(boolean isVisible) {
        // A view is created here only when the button is to be shown; a hide request with no view
        // does nothing.
        if (pasterAdView != null || isVisible) {
            getPasterAdView().setBackButtonVisible(isVisible);
        }
    }

    @Override
    public void setFullScreenButtonVisible(boolean isVisible) {
        // The flag is inverted on the way to the view: true here passes false to
        // setFullscreenButton.
        getPasterAdView().setFullscreenButton(!isVisible);
    }

    @Override
    public void onAdClick() {
        AdMonitorTracker.forObject(getBidInfo())
                .setInteractType("interact_click")
                .setAdTypeCode(mAdType)
                .debug("op_interact", "用户点击跳转");
        BidInfo bidInfo = getBidInfo();
        // A click that AdClickProxy rejects still goes through if the bid has an adm payload. Only
        // when both checks fail is it logged as error 70011 and dropped.
        if (!AdClickProxy.isClickValid(mAdType, bidInfo) && TextUtils.isEmpty(getAdmJsonString())) {
            AdMonitorTracker.forObject(bidInfo)
                    .setInteractType("interact_click")
                    .setAdTypeCode(mAdType)
                    .setErrorCode(70011)
                    .error("op_jumpError", "广告不可点击或异常等");
            return;
        }
        // With no network, a toast is shown and the click is logged as error 10002, and no click
        // exposure is sent.
        if (!NetworkUtils2.hasInternet()) {
            ToastManager.showToast(playerAdContext.getContext(), playerAdContext.getContext().getResources().getString(R.string.xadsdk_no_network_tips), 1);
            AdMonitorTracker.forObject(bidInfo)
                    .setInteractType("interact_click")
                    .setAdTypeCode(mAdType)
                    .setErrorCode(10002)
                    .error("op_jumpError", "");
            return;
        }
        // With an adm payload, no landing jump is made here, but the click exposure below is still
        // sent.
        if (TextUtils.isEmpty(getAdmJsonString())) {
            new AdClickProxy().processAdClick(playerAdContext.getContext(),
                    playerAdContext.buildAdClickInfo(bidInfo.getLandingInfo(), bidInfo));
        }
        bidInfo.putExtend("fullscreen", playerAdContext.getAdPlayer().isFullscreen() ? "1" : "0");
        AdSdkManager.getInstance().getExposeManager().sendEvent(bidInfo, "click", false, isOfflineAd());
    }

    @Override
    public void onAdSkip(int skipType) {
        AdMonitorTracker.forObject(getBidInfo())
                .setAdTypeCode(mAdType)
                .setInteractType("interact_click")
                .debug("op_interact", "用户点击跳过广告按钮");
        // Player position in milliseconds truncated to whole seconds, e.g. 12900 becomes 12.
        int currentPosition = playerAdContext.getAdPlayer().getCurrentPosition() / 1000;
        // Only skipType 1 sends a skip exposure at that position. Every skip sends the action "5"
        // event, leaving out skip_type when it is -1, and then skips all ads and closes the
        // presenter.
        if (skipType == 1) {
            BidInfo bidInfo = getBidInfo();
            AdSdkManager.getInstance().getExposeManager().sendEventAtPosition(bidInfo, "skip", currentPosition, false, isOfflineAd());
        }
        Map<String, String> map = new HashMap<>(16);
        if (-1 != skipType) {
            map.put("skip_type", String.valueOf(skipType));
        }
        sendUtEvent("5", map);
        playerAdContext.getAdPlayer().skipAllAd();
        closeAndClearData();
    }

    @Override
    public AdInfo getAdInfo() {
        return getAdData().getAdInfo();
    }

    @Override
    public BidInfo getBidInfo() {
        return getAdData().getBidInfo();
    }

    /**
     * Creates the view on first use from this presenter, the context and the container; later
     * calls return the same instance.
     */
    protected PasterAdView getPasterAdView() {
        if (this.pasterAdView == null) {
            this.pasterAdView = new PasterAdView(this, playerAdContext.getContext(), playerAdContext, container, mAdType);
        }
        return pasterAdView;
    }

    /**
     * Subclasses supply the data object; every method here reads the current bid and AdInfo
     * through it.
     */
    protected abstract PasterAdData getAdData();

    /**
     * Hook called on each accepted countdown tick before the view is updated; empty by default.
     */
    protected void onCountDownProgress(int countDown, int currentPlaySecond) {
    }


    /**
     * Reports against the whole AdInfo, with the current creative index and the player position in
     * whole seconds; expParam may be null.
     */
    protected void sendUtEvent(String actionType, Map<String, String> expParam) {
        PasterUtReporter.reportLossForBids(getAdData().getAdInfo(),
                playerAdContext.getPlayerVideoInfo(),
                mAdType,
                actionType,
                currentIndex,
                playerAdContext.getAdPlayer().getCurrentPosition() / 1000,
                expParam);
    }

    private void reportCountDownError(BidInfo bidInfo, int countDown) {
        Map<String, String> extra = new HashMap<>(16);
        // The report carries the offending countdown and the data's duration, or 0 when there is
        // no data object.
        extra.put("", String.valueOf(getAdData() != null ? getAdData().getDuration() : 0));
        extra.put("countDown", String.valueOf(countDown));
        BidReporter.reportBidError(bidInfo, mAdType, "error_countdown", extra);
    }

    /**
     * 判断播放器是否全屏或横屏
     */
    protected boolean isFullScreen() {
        // False when the context or its player is missing; otherwise true if the player is
        // fullscreen or the device is in landscape.
        return (playerAdContext != null
                && (playerAdContext.getAdPlayer() != null)
                && (playerAdContext.getAdPlayer().isFullscreen() || DspUtils.isLandscape()));
    }

    @Override
    protected void handleCustomClick() {
        // Custom clicks from the parent interaction presenter go through the same checks and
        // reporting as a direct ad click.
        onAdClick();
    }
}
