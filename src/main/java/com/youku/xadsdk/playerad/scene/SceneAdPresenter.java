/*
 * Decides on each video-position tick when a scene ad is requested, shown, kept or closed, and
 * handles the events coming back from the on-screen view. A data-access object holds the bid and
 * says whether a request may be sent and whether the current position is inside the show window.
 * The presenter combines those answers with its own checks on the player, the remote config and
 * other presenters. show tears down any current view before it builds a new one and registers the
 * bid; close undoes both, and closeAndClearData also closes the data object. The sceneShowable
 * field is refreshed on ticks that get past the multi-screen check, and canShowScene passes it to
 * the view so the view can decide whether to reappear.
 */
package com.youku.xadsdk.playerad.scene;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.LandingInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.noveladsdk.base.manager.ExludeManager;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.info.AdInfoManager;
import com.youku.xadsdk.base.interaction.InteractionHelper;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.ut.ErrorReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.config.AbTestConfig;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.base.BasePresenter2;
import com.youku.xadsdk.playerad.model.PlayerAdModel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Desc:场景广告在页面上的展示逻辑
 */
public class SceneAdPresenter extends BasePresenter2 implements SceneAdContract.Presenter {

    private static final String TAG = "SceneAdPresenter";

    private SceneAdContract.View sceneView;//View在Presenter里创建
    /**
     * Created in the constructor and connected to this presenter in init; every show, close and
     * report reads its bid and ad info.
     */
    private SceneAdContract.Dao dao;

    private AtomicBoolean flag = new AtomicBoolean(false);
    /**
     * Result of the latest dao.canShow check; it is not updated on ticks that return early at the
     * multi-screen check.
     */
    private boolean sceneShowable;

    public SceneAdPresenter(@NonNull PlayerAdContext playerAdContext,
                            @NonNull ViewGroup container) {
        super(playerAdContext, container);

        dao = new SceneAdDaoImpl(playerAdContext);
    }

    @Override
    public void init(Object object) {
        // A disabled presenter never sets mHasInit, so onVideoPositionChange ignores every tick.
        if (!mEnable) {
            return;
        }

        // 设置datasource
        dao.setup(this);
        mHasInit = true;
    }

    @Override
    public void release() {
        super.release();
        dao.release();
    }

    @Override
    protected void close() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "close");
        }
        // Unregisters the bid that show registered, then signals ad end with the same type code
        // that show passes to notifyAdPrepare.
        AdInfoManager.getInstance().removeBidInfo(dao.getBidInfo());
        playerAdContext.notifyAdEnd(23);
        mShowing = false;
        // The reference is dropped even when it is already null, so the next show builds a new
        // view.
        if (sceneView != null) {
            sceneView.release();
        }
        sceneView = null;
    }

    /**
     * 展示广告
     */
    @Override
    protected void show() {

        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "show");
        }
        try {
            // Any view already on screen is released first, so repeated shows never leave two
            // overlays.
            close();

            playerAdContext.notifyAdPrepare(23);
            mShowing = true;

            AdMonitorTracker.forObject(dao.getBidInfo()).debug("op_showStart", "开始展示场景广告");
            // Template 155 uses the other view class, unless the AB config switch list contains
            // the key; in that case the ad is closed before any view is built.
            if (dao != null && dao.getBidInfo() != null && dao.getBidInfo().getTemplateId() == 155) {
                //走马灯灰度逻辑
                boolean switchClosedHorseLamp = false;
                AbTestConfig abTestConfig = AdConfigManager.getInstance().getOrangeConfig().getAbTestConfig();
                //关闭的灰度用户开关
                if (abTestConfig != null && abTestConfig.isInSwitchList("horse_race_lamp")) {
                    switchClosedHorseLamp = true;
                }
                if (switchClosedHorseLamp) {
                    if (DebugConfig.debugLog) {
                        LogUtils.d(TAG, "horse_race_lamp,开关关闭，return");
                    }
                    // This second close again unregisters the bid and signals ad end for the
                    // prepare just sent, leaving mShowing false.
                    close();
                    return;
                } else {
                    sceneView = new SceneAdNativeView(playerAdContext.getContext(), container, playerAdContext.getLayoutManager(), dao.getAdInfo(), dao.getBidInfo(), this);
                }
            } else {
                sceneView = new SceneAdNativeView2(playerAdContext.getContext(), container, playerAdContext.getLayoutManager(), dao.getAdInfo(), dao.getBidInfo(), this);
            }
            sceneView.show();
            // The bid is registered with AdInfoManager only after the view's show call returns.
            AdInfoManager.getInstance().putBidInfo(dao.getBidInfo());

        } catch (Exception e) {
            AdMonitorTracker.forObject(dao != null ? dao.getBidInfo() : null).setAdTypeCode(23).
                    setErrorCode(50001).
                    error("op_showFailed", String.valueOf(e));
            e.printStackTrace();
        }
    }

    @Override
    public void closeAndClearData() {
        // close handles the view and the bid registration; the data object is closed only after
        // that.
        close();
        dao.close();
    }

    /**
     * 根据视频时间更新广告
     */
    @Override
    public void onVideoPositionChange(int position, int totalDuration) {
        try {
            // Ticks that arrive before init, or while the presenter is disabled, do nothing.
            if (!mEnable || !mHasInit) {
                return;
            }

            // The data object is asked first; when it refuses, canSendRequest is never called, so
            // none of its error reports are sent.
            if (dao.canSendRequest(position) && canSendRequest(position)) {
                dao.sendRequest(position, totalDuration);
            }

            // Without multi-screen permission, a showing ad is closed once its window ends unless
            // an interaction is running, and no new show is tried.
            if (!dao.enableMultiScreenRequest()) {
                AdMonitorTracker.forAdType(23).warn("op_showStart", "妈妈：播放器同屏模式等不允许角标出现");
                if (mShowing && !sceneView.isInteracting() && !dao.canShow(position)) {
                    closeAndClearData();
                }
                return;
            }

            // Outside the window a showing ad is closed, but an ad inside an interaction is kept;
            // canShowScene then answers false, so the view stays hidden once the interaction ends.
            sceneShowable = dao.canShow(position);
            if (sceneShowable) {
                // mArriveShow marks that the window was reached; bid-prepared is reported only on
                // the first such tick, and afterwards the loss reports in onVideoChanged,
                // onRealVideoEnd and destroy are skipped.
                if (!mArriveShow) {
                    AdMonitorTracker.forObject(dao.getBidInfo()).debug("op_showStart", "妈妈：尝试展示场景广告");
                    BidReporter.reportBidPrepared(dao.getBidInfo(), dao.getBidInfo().getType());
                    mArriveShow = true;
                }

                // shouldShowNow is false while an ad is already showing, so on later ticks inside
                // the window reportSkipReason also returns early.
                if (shouldShowNow()) {
                    show();
                    AdMonitorTracker.forObject(dao.getBidInfo()).warn("op_showSuccess", "妈妈：尝试展示场景广告");
                } else {
                    reportSkipReason();
                }
            } else if (mShowing && !sceneView.isInteracting()) {
                // 可见，但是需要关闭掉
                closeAndClearData();
            }
        } catch (Exception e) {
            AdMonitorTracker.forObject(dao.getBidInfo()).
                    setErrorCode(50001).
                    error("op_showFailed", "尝试展示场景广告" + String.valueOf(e));
            LogUtils.w(TAG, "onVideoPositionChange Exception");
            e.printStackTrace();
        }

    }

    // 场景广告在可见状态下，互动后的关闭逻辑需要判断该标识位
    @Override
    public boolean canShowScene() {
        return sceneShowable;
    }

    @Override
    public void onScreenModeChange() {
        if (sceneView != null) {
            sceneView.onScreenModeChange();
        }

    }

    @Override
    public void onVideoChanged() {
        // A bid loss is reported only if the ad never reached its window; each of the three
        // lifecycle exits passes its own code.
        if (!mArriveShow && dao.getAdInfo() != null) {
            BidReporter.
                    reportBidLossWithError(dao.getAdInfo(),
                            dao.getBidInfo(),
                            playerAdContext.getPlayerVideoInfo(),
                            dao.getAdInfo().getType(),
                            String.valueOf(401),
                            "");

        }
        super.onVideoChanged();
    }

    @Override
    public void onRealVideoEnd() {
        if (!mArriveShow && dao.getAdInfo() != null) {
            BidReporter.
                    reportBidLossWithError(dao.getAdInfo(),
                            dao.getBidInfo(),
                            playerAdContext.getPlayerVideoInfo(),
                            dao.getAdInfo().getType(),
                            String.valueOf(403),
                            "");
        }
        super.onRealVideoEnd();
    }

    @Override
    public void destroy() {
        if (!mArriveShow && dao.getAdInfo() != null) {
            BidReporter.
                    reportBidLossWithError(dao.getAdInfo(),
                            dao.getBidInfo(),
                            playerAdContext.getPlayerVideoInfo(),
                            dao.getAdInfo().getType(),
                            String.valueOf(402),
                            "");
        }
        super.destroy();
    }

    //-------------------------场景广告的view事件回传给presenter--------------------------------//

    @Override
    public void onShow() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onShow");
        }
        // An impression exposure is sent each time the view reports onShow.
        AdSdkManager.getInstance().getExposeManager().handleExposeEvent(dao.getBidInfo(), "imp", true, false);
    }

    @Override
    public void onClose() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onClose");
        }
        AdSdkManager.getInstance().getExposeManager().handleExposeEvent(dao.getBidInfo(), "close", true, false);
        // The close exposure and the closed mark are recorded before closeAndClearData runs.
        dao.setClosed(true);
        closeAndClearData();
    }

    @Override
    public void onClick() {
        BidInfo bidInfo = dao.getBidInfo();
        AdMonitorTracker.forObject(bidInfo).setAdTypeCode(23).setInteractType("interact_click").debug("op_interact", "用户点击");

        // Only the first landing entry is checked: type 17 leads to an in-player interaction, and
        // any other type to the base click handling for ad type 23.
        if (bidInfo != null && bidInfo.getLandingInfo() != null && !bidInfo.getLandingInfo().isEmpty()
                && 17 == ((LandingInfo) bidInfo.getLandingInfo().get(0)).getType()) {
            AdMonitorTracker.forObject(bidInfo).setJumpType(17).debug("op_jumpStart", null);
            // With landing type 17 but no interaction info, the click produces only the monitor
            // logs above.
            if (InteractionHelper.hasInteractionInfo(bidInfo)) {
                // The default size is applied to the bid before the view builds its interaction
                // manager from that bid.
                InteractionHelper.applyDefaultSize(bidInfo);
                sceneView.startInteraction();
                AdSdkManager.getInstance().getExposeManager().handleExposeEvent(bidInfo, "click", false, false);
            }
        } else {
            handleAdClick(23, bidInfo, playerAdContext.getPlayerVideoInfo());
        }
    }

    @Override
    public void onChanged() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onChanged");
        }
        // Unlike closeAndClearData, this leaves the data object as it is.
        close();
    }

    @Override
    public void onLoadFailed(int errorCode) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onLoadFailed " + errorCode);
        }

        AdMonitorTracker.forObject(dao.getBidInfo()).setAdTypeCode(23).
                setErrorCode(50001).
                error("op_showFailed", "妈妈：加载失败" + String.valueOf(errorCode));

        // Reports the show with the load error code, then tears down the ad and its data.
        reportAdShow(dao.getAdInfo(), dao.getBidInfo(), playerAdContext.getPlayerVideoInfo(), errorCode);

        closeAndClearData();
    }

    public void setFlag(boolean flag) {
        // Backed by an AtomicBoolean, so writes are visible to reads on other threads.
        this.flag.set(flag);
    }

    public boolean getFlag() {
        return this.flag.get();
    }

    private boolean canSendRequest(int position) {
        PlayerAdModel playerVideoInfo = playerAdContext.getPlayerVideoInfo();
        // The checks run in order and stop at the first failure; each later failure except the
        // final one sends an error report with its own code.
        if (playerVideoInfo == null) {
            return false;
        }
        if (!AdConfigManager.getInstance().getOrangeConfig().getSceneConfig().isEnabled()) {// 广告后台总开关
            ErrorReporter.reportError(23, playerAdContext.getPlayerVideoInfo(), "ad_disabled", playerAdContext.getAdPlayer().getCurrentPosition());
            return false;
        }
        if (AdUtils2.isDisabledByPolitics(playerAdContext.getPlayerVideoInfo().getPoliticsInfo())) {
            ErrorReporter.reportError(23, playerAdContext.getPlayerVideoInfo(), "6400", playerAdContext.getAdPlayer().getCurrentPosition());
            return false;
        }
        // 视频ID不能为空
        if (TextUtils.isEmpty(playerAdContext.getPlayerVideoInfo().getVideoId())) {
            ErrorReporter.reportError(23, playerAdContext.getPlayerVideoInfo(), "6300", playerAdContext.getAdPlayer().getCurrentPosition());
            return false;
        }
        // Requests are blocked while the dots are showing at this position; this report uses the
        // tick position, while the earlier ones use the player's current position.
        boolean isDotsShowing = ExludeManager.getInstance().isShowingYoukuDots(position);
        if (isDotsShowing) { // 优酷打点没结束，就不能请求广告
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "canSendRequest isShowingYoukuDots false ,  position = " + position);
            }
            ErrorReporter.reportError(23, playerAdContext.getPlayerVideoInfo(), "6701", position);
            return false;
        }

        // A vertical video, or a showing presenter of type 7, blocks the request without any error
        // report.
        return !playerAdContext.getPlayerVideoInfo().isVertical() && !playerAdContext.isPresenterShowing(7);
    }

    /**
     * 判断当前是否可以展示场景广告
     *
     * @return should show
     */
    private boolean shouldShowNow() {
        try {
            // An ad that is already on screen means no new show now.
            if (mShowing) {
                return false;
            }
            // The remote scene config must support the creative type; a null bid makes this throw,
            // and the catch returns false.
            if (!AdConfigManager.getInstance().getOrangeConfig().getSceneConfig()
                    .isCreativeTypeSupported(dao.getBidInfo().getCreativeType())) {
                return false;
            }
            return !playerAdContext.isPresenterShowing(27)
                    && !playerAdContext.isPresenterShowing(8)
                    && !playerAdContext.isPresenterShowing(7)
                    && mDisplayAllowed;
        } catch (Exception e) {
            return false;
        }
    }

    private void reportSkipReason() {
        if (mShowing) {
            return;
        }
        // The checks follow shouldShowNow in the same order, so the first blocking condition gives
        // the reason; it stays -1 when none matches.
        int reason = -1;
        if (!AdConfigManager.getInstance().getOrangeConfig().getSceneConfig()
                .isCreativeTypeSupported(dao.getBidInfo().getCreativeType())) {
            reason = 502;
        } else if (playerAdContext.isPresenterShowing(27)) {
            reason = 102;
        } else if (playerAdContext.isPresenterShowing(8)) {
            reason = 101;
        } else if (playerAdContext.isPresenterShowing(7)) {
            reason = 106;
        } else if (!mDisplayAllowed) {
            reason = 110;
        }
        AdInfo adInfo = dao.getAdInfo();
        // Reports at most once per request id, tracked through slotId.
        if (adInfo != null && !TextUtils.equals(slotId, adInfo.getRequestId())) {
            slotId = adInfo.getRequestId();
            BidReporter.reportBidLossWithError(adInfo, dao.getBidInfo(), playerAdContext.getPlayerVideoInfo(), adInfo.getType(), String.valueOf(reason), "");
        }
    }

}
