/*
 * Drives the mid-ad flow from playback position updates and leaves the point arithmetic to a
 * MidAdDao it owns. init reads the required watch count and hands this presenter to the dao. After
 * that, each onVideoPositionChange counts a tick, asks the dao to select the current point, and
 * then tries request, tip, prepare and play in that order, each gated by the watch count. The
 * prepared and played flags limit preparing and playing to once per point, and the dao resets them
 * through onChange when the point switches. Ad start and end callbacks drive effect-point
 * reporting and the ad priority manager.
 */
package com.youku.xadsdk.playerad.paster.mid;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.connectivity.NetworkStateObserver;
import com.alimm.xadsdk.base.expose.EffectiveTouchPoint;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.oneadsdk.playerad.LevelPriorityManager;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.ErrorReporter;
import com.youku.xadsdk.base.ut.PasterUtReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.paster.BasePasterAdPresenter;
import com.youku.xadsdk.playerad.paster.PasterAdData;
import com.youku.xadsdk.ui.ToastManager;
import com.dalroria.android.R;

public class MidAdPresenter extends BasePasterAdPresenter implements MidAdContract.Presenter {

    /**
     * Number of position updates to ignore before any mid-ad action; read from the mid config in
     * init.
     */
    private int mNeedWatchTime;
    /**
     * Position updates counted since init, a video change or the start of ad index 0; an action
     * needs this count to exceed mNeedWatchTime, so with 5 the sixth update is the first that can
     * act.
     */
    private int watchCount = 0;

    private boolean prepared = false;
    private boolean played = false;
    private boolean effectReported = false;
    /**
     * Ad progress after which the effect point is reported, taken from the expose helper; a value
     * of zero or below turns that report off.
     */
    private int mTargetPosition = -1;

    private MidAdDao midAdDao = new MidAdDao(playerAdContext);
    private EffectiveTouchPoint exposeHelper = new EffectiveTouchPoint();

    public MidAdPresenter(@NonNull PlayerAdContext playerAdContext, @NonNull ViewGroup containerView) {
        super(playerAdContext, containerView, 8);
    }

    @Override
    public void init(Object adConfig) {
        if (!mEnable) {
            return;
        }
        // A video whose info already carries bids is reported and skipped, which leaves mHasInit
        // false so every position update returns early.
        if (AdUtils2.hasBids(playerAdContext.getPlayerVideoInfo().getVideoAdInfo())) {
            ErrorReporter.reportError(8,
                    playerAdContext.getPlayerVideoInfo(), "6400", 0L);
            return;
        }
        mNeedWatchTime = AdConfigManager.getInstance().getOrangeConfig().getMidConfig().getNeedWatchTime();
        watchCount = 0;
        // Hands this presenter to the dao, which loads the points that hasPoint checks.
        midAdDao.setPresenter(this);
        mHasInit = true;
    }

    @Override
    public void closeAndClearData() {
        super.closeAndClearData();
        prepared = false;
        played = false;
    }

    @Override
    public void onVideoChanged() {
        super.onVideoChanged();
        watchCount = 0;
    }

    @Override
    public void onAdStart(int index) {
        // This reset happens before the enable check, so the watch count restarts even when this
        // presenter is inactive.
        if (index == 0) {
            watchCount = 0;
        }
        if (!mEnable || !mHasInit) {
            return;
        }
        if (DebugConfig.debugLog) {
            LogUtils.d("MidAdPresenter" , "onAdStart: 中插开始播放 index = " + index + ", bidInfo = " + midAdDao.getBidInfo());
        }
        super.onAdStart(index);
        if (exposeHelper != null) {
            exposeHelper.startTracking(midAdDao.getBidInfo());
            exposeHelper.reportEffectPoint("play_start", midAdDao.getBidInfo(), false);
            effectReported = false;
            // effectReported is cleared so onCountDownProgress can report play_effect once for
            // this ad.
            mTargetPosition = exposeHelper.getEffectiveTime(midAdDao.getBidInfo());
        }
        LevelPriorityManager.getInstance().showAd(8);
        playerAdContext.closePresenterAd(23);
        //广告监控
        AdMonitorTracker.forObject(getBidInfo())
                .setAdTypeCode(8)
                .debug("op_showStart", "index = " + index + ", 开始展示中插广告并关闭场景");
    }

    @Override
    public void onAdEnd(int index) {
        if (!mEnable || !mHasInit) {
            return;
        }
        if (DebugConfig.debugLog) {
            LogUtils.d("MidAdPresenter" , "onAdEnd:中插结束播放 index = " + index + ", bidInfo = " + midAdDao.getBidInfo());
        }
        if (exposeHelper != null) {
            exposeHelper.reportEffectPoint("play_end", midAdDao.getBidInfo(), false);
        }
        super.onAdEnd(index);
        LevelPriorityManager.getInstance().hideAd(8);
        AdMonitorTracker.forObject(getBidInfo())
                .setAdTypeCode(8)
                .warn("op_showSuccess", "index = " + index + ", 开始展示中插广告并关闭场景");
    }

    @Override
    protected void onCountDownProgress(int countDown, int progress) {
        if (DebugConfig.debugLog) {
            LogUtils.d("MidAdPresenter" , "onAdCount: 中插播放中 countDown = " + countDown + ", playSecond" + progress);
        }
        // Reports once per ad when progress passes the target; for example, with a target of 5 the
        // report fires at progress 6.
        if (mTargetPosition > 0 && progress > mTargetPosition && !effectReported) {
            if (exposeHelper != null) {
                exposeHelper.reportEffectPoint("play_effect", midAdDao.getBidInfo(), false);
                effectReported = true;
            }
        }
    }

    @Override
    public void onScreenModeChange() {
        if (mEnable && mHasInit) {
            super.onScreenModeChange();
        }
    }

    @Override
    public void onVideoPositionChange(int videoProgress, int videoDuration) {
        if (!mEnable || !mHasInit || !midAdDao.hasPoint()) {
            return;
        }
        // Every update that passes the guards is counted, whether or not it falls in a point
        // range.
        watchCount++;
        // This must run first: it sets the dao's current point and, on a switch, resets prepared
        // and played through onChange, and the checks below read both.
        if (!midAdDao.isInPointRange(videoProgress)) {
            return;
        }
        if (canSendRequest(videoProgress)) {
            midAdDao.sendRequest(videoProgress);
        }
        if (canShowTips(videoProgress)) {
            showTips();
        }
        if (canPrepare(videoProgress)) {
            prepare();
        }
        if (canPlay(videoProgress)) {
            play();
        }
    }

    @Override
    public void onChange() {
        if (DebugConfig.debugLog) {
            LogUtils.d("MidAdPresenter" , "onChange");
        }
        prepared = false;
        played = false;
    }

    private boolean canSendRequest(int videoProgress) {
        // With the mid config disabled, an error is reported on every in-range update and no
        // request is sent.
        if (!AdConfigManager.getInstance().getOrangeConfig().getMidConfig().isEnabled()) {
            ErrorReporter.reportError(8,
                                      playerAdContext.getPlayerVideoInfo(), "ad_disabled",
                                      playerAdContext.getAdPlayer().getCurrentPosition());
            return false;
        }
        // The dao check comes last, so preIndex moves only when every other condition holds; an
        // offline video requests only while a connection exists.
        return watchCount > mNeedWatchTime
                && !playerAdContext.getAdPlayer().isPlayingAudio()
                && (!playerAdContext.getPlayerVideoInfo().isOfflineVideo() || NetworkStateObserver.getInstance().hasInternet())
                && midAdDao.canSendRequest(videoProgress);
    }

    private boolean canShowTips(int videoProgress) {
        return watchCount > mNeedWatchTime && midAdDao.canShowTips(videoProgress);
    }

    private void showTips() {
        if (DebugConfig.debugLog) {
            LogUtils.d("MidAdPresenter" , "showTips");
        }
        ToastManager.showToast(playerAdContext.getContext(), playerAdContext.getContext().getString(R.string.xadsdk_mid_ad_tips), 0);
    }

    private boolean canPrepare(int videoProgress) {
        return watchCount > mNeedWatchTime && !prepared && midAdDao.canPrepare(videoProgress);
    }

    private void prepare() {
        if (DebugConfig.debugLog) {
            LogUtils.d("MidAdPresenter" , "prepare");
        }
        // getAdInfo also applies the VIP tip before the ad is handed to the listener.
        playerAdContext.getAdEventListener().onDataPrepared(8, midAdDao.getAdInfo());
        prepared = true;
    }

    private boolean canPlay(int videoProgress) {
        return watchCount > mNeedWatchTime && !played && midAdDao.canPlay(videoProgress);
    }

    private void play() {
        if (DebugConfig.debugLog) {
            LogUtils.d("MidAdPresenter" , "play");
        }
        // Play uses the same ad that was prepared unless a point switch or a late reply replaced
        // it in between.
        playerAdContext.getAdEventListener().onReadyToShow(8, midAdDao.getAdInfo());
        PasterUtReporter.reportPreparedBids(midAdDao.getAdInfo(), playerAdContext.getPlayerVideoInfo(), 8);
        played = true;
    }

    @Override
    protected PasterAdData getAdData() {
        return midAdDao;
    }
}
