/*
 * Drives the pause ad for the player. A real pause passes the canSendRequest checks and asks the
 * dao for a bid. The dao calls back onResponse, and show() then builds, reuses or replaces a
 * normal or full-screen view. Resume, preparing, seeking while playing, screen-mode changes, load
 * failures and user close all go through closeAndClearData, which records a closeReason, releases
 * the view, removes the bid from AdInfoManager and closes the dao. When the loop switch is on, a
 * Handler-posted runnable re-requests or reports inventory every loopInterval milliseconds,
 * sharing loopIndex, canLoopRequest and isExclusive with show, the dao callbacks and resetLoop.
 */
package com.youku.xadsdk.playerad.pause;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.connectivity.NetworkStateObserver;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.android.ykadsdk.feedback.utils.AdFeedbackUtil;
import com.youku.mediationad.api.MediationManager;
import com.youku.oneadsdk.utils.AdViewUtils;
import com.youku.service.net.NetworkUtils2;
import com.youku.toutiaobiz.ToutiaoAdConfig;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.base.info.AdInfoManager;
import com.youku.xadsdk.base.interaction.ShakeInteractPresenter;
import com.youku.xadsdk.base.nav.AdClickProxy;
import com.youku.xadsdk.base.ut.AdActionReporter;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.ut.ErrorReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.bootad.BootAdController;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.PauseConfig;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.model.PlayerAdModel;
import com.youku.xadsdk.playerad.pause.fullscreen.FullScreenPauseAdView;
import com.youku.xadsdk.ui.ToastManager;
import com.youku.xadsdk.ui.shake.ShakeHelper;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public class PauseAdPresenter extends ShakeInteractPresenter implements PauseAdContract.Presenter {

  private static final String TAG = "PauseAdPresenter";
  private final PauseAdContract.Dao dao;
  /**
   * Code handed to view.release on close: 0 while showing, 1 display disallowed, 2 preparing, 3
   * resume, 4 position change while playing, 5 screen mode, 6 user close, 7 load failure, 8 show
   * without a view.
   */
  private int closeReason = 0;
  private PauseAdContract.View view;
  /**
   * Wall-clock millis of the last real pause; zero means no pause is pending, so a resume without
   * a prior pause reports nothing.
   */
  private long pauseTime = 0;
  private int loopInterval = 0;//间隔时长(单位毫秒)
  private int loopIndex = -1;//间隔请求的索引
  private boolean resumeNeeded = false;
  private Handler mHandler;
  private Runnable loopRunnable;
  private boolean loopEnabled = false;//轮播暂停广告是否启用
  private boolean canLoopRequest = true;//onClose时重置为false,loop位投放下一发时重置为true,控制投放请求的发送
  private boolean forceRequest = false;//是否强制请求，轮播请求时为true，手动暂停时为false
  boolean isExclusive = false;//是标识当前这发广告是否是互斥广告
  /**
   * Read from remote config with default true; see canUpdateView for how it limits reuse of an
   * existing view on loop bids.
   */
  boolean createWhenPauseLoop = false;
  /**
   * Reset on each response so the first close tap of every new ad can be intercepted by the
   * accidental-touch check in onClose.
   */
  private boolean accidentalTouchHandled = false;

  /**
   * 10 for regular pause ads, 22061 for small-video pause when that type is enabled; used in every
   * report and pushed into the dao.
   */
  private int adType = 10;

  /**
   * The dao must exist before resolveAdType pushes the type into it, and initLoopConfig must build
   * the handler and runnable before any pause arrives.
   */
  public PauseAdPresenter(@NonNull PlayerAdContext playerAdContext, @NonNull ViewGroup adContainer) {
    super(playerAdContext, adContainer);
    createWhenPauseLoop = com.youku.oneadsdk.base.config.AdConfigManager.getInstance().getConfig("one_ad_config", "enableCreateWhenPauseLoop", true);
    dao = new PauseAdDao(playerAdContext);
    resolveAdType();
    initLoopConfig();
    registerReceiver4();
  }

  /**
   * Re-run before every request because isSmallVideo and the 22061 switch are read fresh each
   * time.
   */
  private void resolveAdType() {
    if (!isSmallVideo()) {
      adType = 10;
    } else {
      if (com.youku.oneadsdk.base.config.AdConfigManager.getInstance().isAdEnabled(22061)) {
        adType = 22061;
      } else {
        adType = 10;
      }
    }
    if (dao instanceof PauseAdDao) {
      ((PauseAdDao)dao).setAdType(adType);
    }
  }

  @Override
  public void init(Object data) {
    // When disabled, mHasInit stays false and every player callback below returns early.
    if (!mEnable) {
      return;
    }
    mHasInit = true;
    dao.setup(this);
  }

  @Override
  public void setDisplayAllow(boolean display) {
    // Only disallowing acts; allowing display shows nothing until the next pause or loop response.
    if (!display) {
      closeReason = 1;
      closeAndClearData();
    }
  }

  @Override
  public void closeAndClearData() {
    // Close first so the view is released with the current closeReason, then drop the shared bid
    // and close the dao.
    close();
    AdInfoManager.getInstance().removeBidInfo(dao.getBidInfo());
    dao.close();
  }

  @Override
  public void release() {
    super.release();
    dao.release();
  }

  @Override
  protected void close() {
    // notifyAdEnd fires only when a view existed, but the loop is reset either way so no loop post
    // survives a close.
    if(view != null) {
      view.release(closeReason);
      playerAdContext.notifyAdEnd(10);

    }
    view = null;
    mShowing = false;
    resetLoop();
  }

  @Override
  public void onPreparing() {
    if (!mEnable || !mHasInit) {
      return;
    }
    closeReason = 2;
    closeAndClearData();
    // Sent even when close() had no view, so listeners always get an end after preparing.
    playerAdContext.notifyAdEnd(10);

  }

  @Override
  public void onRealVideoResume() {
    if (!mEnable || !mHasInit) {
      return;
    }
    // Example: paused at 10000 ms and resumed at 13500 ms reports time=3500 against the current
    // bid, then clears pauseTime.
    if (pauseTime > 0) {
      Map<String, String> properties = new HashMap<>(16);
      properties.put("time", String.valueOf(System.currentTimeMillis() - pauseTime));
      AdActionReporter.reportBidAction(String.valueOf(adType),
          "ad_resume", dao.getBidInfo(), properties);
      pauseTime = 0;
    }
    closeReason = 3;
    closeAndClearData();
    playerAdContext.notifyAdEnd(10);

  }

  @Override
  public void onRealVideoPause() {
    if (!mEnable || !mHasInit) {
      return;
    }
    if (!canSendRequest()) {
      return;
    }
    pauseTime = System.currentTimeMillis();

    // A manual pause is not forced, so canShow rejects its response while an ad is already
    // showing.
    forceRequest = false;
    resolveAdType();
    // loopIndex is -1 here when loop mode is off and starts at 1 when it is on.
    dao.sendRequest(loopIndex, true, forceRequest);
    playerAdContext.notifyAdPrepare(10);
  }

  @Override
  public void onVideoPositionChange(int position, int duration) {
    // Only a position change while actually playing closes the ad; updates while paused are
    // ignored.
    if (!mEnable || !mHasInit || !playerAdContext.getAdPlayer().isPlaying()) {
      return;
    }
    closeReason = 4;
    closeAndClearData();
  }

  @Override
  public void onScreenModeChange() {
    if (DebugConfig.DEBUG) {
      LogUtils.d(TAG, "onScreenModeChange: isPlayerFullscreen = " + playerAdContext.getAdPlayer().isFullscreen());
    }
    if (checkIfNeedCloseAd()) {
      closeReason = 5;
      closeAndClearData();
    } else if (view != null) {
      // A view that may stay is told the mode changed so it can relayout.
      view.onScreenModeChange();
    }
  }

  @Override
  protected void show() {
    if(view == null) {
      // With no view yet, the reason-8 close resets loop state, presenter ads 23 and 917 are
      // closed, and prepare is announced before this ad is built.
      closeReason = 8;
      close();
      playerAdContext.closePresenterAd(23);
      playerAdContext.closePresenterAd(917);
      playerAdContext.notifyAdPrepare(10);
    }
    BidInfo bidInfo = dao.getBidInfo();
    if (bidInfo == null) {
      return;
    }
    // Published so other components can read the bid; closeAndClearData removes it again.
    AdInfoManager.getInstance().putBidInfo(bidInfo);
    mShowing = true;
    closeReason = 0;//初始化关闭原因
    dao.getBidInfo().putExtend("protocol_type", "0");
    AdActionReporter.reportBidEvent(adType, "pre_show", bidInfo);
    boolean canUseFullView = canUseFullView();
    // A full-screen view left from an earlier loop bid is dismissed when the new bid cannot use
    // full screen, so the branch below builds a normal view.
    if (!canUseFullView && isFullView()) {
      ((FullScreenPauseAdView) view).dismissAd();
      view = null;
    }
    if (canUpdateView(canUseFullView)) {
      view.updateView(dao.getBidInfo(), dao.getResPath());
    } else {
      if (view != null) {
        view.release();
      }
      if (canUseFullView) {
        // Panorama videos get the full view only when the VR full-screen switch is on; vertical
        // videos and other panorama cases return with no view, while mShowing stays true.
        boolean enableVR = isPanorama() && !isPanoramaFullViewEnabled();
        if (playerAdContext.getPlayerVideoInfo().isVertical() || enableVR) {
          return;
        }
        view = createFullView();
      } else {//返回普通样式
        view = createNormalView();
        ((PauseAdNativeView)view).setAdType(adType);
      }
      if (isSmallVideo() && playerAdContext.getAdPlayer() != null) {
        playerAdContext.getAdPlayer().postPlayerKubusEvent("kubus://player/notification/small_video_pause_ad_do_show", null);
      }
      view.show();
    }
    if (bidInfo != null) {
      isExclusive = bidInfo.isExclusive();
    }
    LogUtils.d(TAG, "show isExclusive = " + isExclusive);
    // Non-loop or exclusive bid goes to scheduleNextLoop, which is a no-op without a handler and
    // otherwise queues an inventory tick; a loop bid re-enables requests, e.g. index 1 becomes 2
    // and the next request fires after one interval.
    if (!loopEnabled || isExclusive) {
      scheduleNextLoop();
    } else {
      canLoopRequest = true;
      loopIndex++;
      rescheduleLoop();
    }
  }

  private boolean canUseFullView() {
    // Full screen needs a bid with the pause template, a non-small video and the remote switch; a
    // config exception falls back to false.
    BidInfo bid = dao.getBidInfo();
    if (bid == null) {
      return false;
    }
    if (playerAdContext == null) {
      return false;
    }
    if (playerAdContext.getPlayerVideoInfo() == null) {
      return false;
    }
    if (isSmallVideo()) {
      return false;
    }
    if (!PauseAdDao.isPauseTemplate(bid)) {
      return false;
    }
    boolean isEnableFullPauseAd = false;
    try {
      isEnableFullPauseAd = AdConfigManager.getInstance().getOrangeConfig().getPauseConfig().isEnableFullScreenPauseAd();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isEnableFullPauseAd;
  }

  private PauseAdNativeView createNormalView() {
    PauseAdNativeView adNativeView = new PauseAdNativeView(playerAdContext, container, dao.getAdInfo(), dao.getBidInfo(), dao.getResPath(), this);
    return adNativeView;
  }

  private FullScreenPauseAdView createFullView() {
    FullScreenPauseAdView fullView = new FullScreenPauseAdView(playerAdContext, container, dao.getAdInfo(), dao.getBidInfo(), dao.getResPath(), this);
    return fullView;
  }

  private boolean canUpdateView(boolean canUseFullView) {
    // Reuse needs an existing view in loop mode; with createWhenPauseLoop true only full-to-full
    // is updated in place, otherwise any existing view is.
    return view != null && loopEnabled &&
            (!createWhenPauseLoop || (canUseFullView && isFullView()));
  }

  private boolean isFullView() {
    return view instanceof PauseAdContract.FullView;
  }

  private boolean isPanorama() {
    boolean isPanorama = false;
    // Returns false before init, and only Error, not Exception, from the player is caught.
    if (mEnable && mHasInit) {
      try {
        isPanorama = playerAdContext.getAdPlayer().isPanorama();
      } catch (Error e) {
        e.printStackTrace();
      }
    }
    return isPanorama;
  }

  private boolean isPanoramaFullViewEnabled() {
    boolean panoramaFullViewEnabled = false;
    try {
      panoramaFullViewEnabled = AdConfigManager.getInstance().getOrangeConfig().getPauseConfig().isEnableVRFullScreenPauseAd();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return panoramaFullViewEnabled;
  }

  @Override
  public void onResponse() {
    //当收到response时，重置
    accidentalTouchHandled = false;

    // A rejected response is reported with its reason code and the listener gets onFail for type
    // 10.
    if (canShow()) {
      show();
    } else {
      reportNoAd();
      playerAdContext.getAdEventListener().onFail(10, null);
    }
  }

  @Override
  public void onClick() {
    if (DebugConfig.DEBUG) {
      LogUtils.d(TAG, "onClick");
    }

    // Without network only a toast is shown and no click is counted.
    if (!NetworkUtils2.hasInternet()) {
      ToastManager.showToast(playerAdContext.getContext(), playerAdContext.getContext().getResources().getString(R.string.xadsdk_no_network_tips), Toast.LENGTH_LONG);
      return;
    }
    BidInfo bidInfo = dao.getBidInfo();
    if (bidInfo == null) {
      return;
    }

    if (!AdClickProxy.isClickValid(10, dao.getBidInfo())) {
      return;
    }

    // A non-empty adm skips AdClickProxy navigation here; the click expose event is sent in both
    // cases.
    String adm = getToutiaoAdm(bidInfo);
    if (TextUtils.isEmpty(adm)) {
      new AdClickProxy().processAdClick(playerAdContext.getContext(), playerAdContext.buildAdClickInfo(bidInfo.getLandingInfo(), bidInfo));
    }
    AdSdkManager.getInstance().getExposeManager().a(bidInfo, "click", false, false);
  }

  private String getToutiaoAdm(BidInfo bidInfo) {
    if (bidInfo != null && bidInfo.getExtjInfo() != null
        && bidInfo.getExtjInfo().getAdm() != null && ToutiaoAdConfig.isEnableTtAd()) {
      return bidInfo.getExtjInfo().getAdm().toJSONString();
    }
    return null;
  }

  @Override
  protected void handleCustomClick() {
    onClick();
  }

  @Override
  public void onShowStart() {
    if (DebugConfig.DEBUG) {
      LogUtils.d(TAG, "onShowStart");
    }
    BidInfo bidInfo = dao.getBidInfo();
    // Single-bind mediation ads report exposure through MediationManager, all others through the
    // expose manager.
    if (MediationManager.getInstance().isSingleBindEventAd(bidInfo)) {
      MediationManager.getInstance().sendExpEvent(bidInfo);
    } else {
      AdSdkManager.getInstance().getExposeManager().a(bidInfo, "imp", true, false);
    }
  }

  @Override
  public void onShowEnd() {
    if (DebugConfig.DEBUG) {
      LogUtils.d(TAG, "onShowEnd");
    }
  }

  @Override
  public void onClose() {
    // The first close tap after a response asks AdFeedbackUtil whether to intercept; if so a
    // feedback request is sent, the view shows its prevention UI and the ad stays. The next tap,
    // or a declined interception, performs the real close with reason 6.
    if (!accidentalTouchHandled) {
      accidentalTouchHandled = !AdFeedbackUtil.preventAccidentalTouch(dao.getBidInfo());
      if (!accidentalTouchHandled) {
        AdFeedbackUtil.requestFeedBack(dao.getBidInfo(), null, "click", null);
        accidentalTouchHandled = true;

        if (view != null) {
          view.handlePreventAccidentalTouch();
        }
        return;
      }
    }

    if (DebugConfig.DEBUG) {
      LogUtils.d(TAG, "onClose");
    }
    AdSdkManager.getInstance().getExposeManager().a(dao.getBidInfo(), "close", true, false);
    closeReason = 6;
    AdFeedbackUtil.reportCloseFeedback(dao.getBidInfo(), null);
    closeAndClearData();
  }

  @Override
  public boolean checkIfNeedCloseAd() {
    // Close only when a view exists, the screen no longer allows pause ads, and the user is not
    // interacting with the view.
    return view != null && !isFullscreenValid() && !view.isInteracting();
  }

  @Override
  public void onLoadFailed(int error) {
    reportAdShow(dao.getAdInfo(), dao.getBidInfo(), playerAdContext.getPlayerVideoInfo(), error);
    closeReason = 7;
    closeAndClearData();
  }

  @Override
  public void onRequestFailed() {
    if (DebugConfig.DEBUG) {
      LogUtils.d(TAG, "onRequestFailed");
    }
    // Re-allows loop requests and re-posts the runnable so a failed request retries after one
    // interval, unless the bid is exclusive.
    canLoopRequest = true;
    rescheduleLoop();
  }

  @Override
  public void onGestureInteractionEnd(BidInfo bidInfo) {
    if (bidInfo != null) {
      // Both click percentages are set to 0 before the base class handles the gesture.
      bidInfo.putExtend("clickXPercent", String.valueOf(0));
      bidInfo.putExtend("clickYPercent", String.valueOf(0));
    }
    super.onGestureInteractionEnd(bidInfo);
  }

  /**
   * 检测是否允许发送请求
   *
   * @return true 允许发送，false 不允许发送
   */
  private boolean canSendRequest() {
    // Checks run in order and the first failure returns false; the first three report an error
    // code, the screen and network checks fail silently.
    if (!AdConfigManager.getInstance().getOrangeConfig().getPauseConfig().isEnabled()) {
      ErrorReporter.reportError(adType, playerAdContext.getPlayerVideoInfo(), "ad_disabled", playerAdContext.getAdPlayer().getCurrentPosition());
      return false;
    }
    if (AdUtils2.isDisabledByPolitics(playerAdContext.getPlayerVideoInfo().getPoliticsInfo())) {
      ErrorReporter.reportError(adType, playerAdContext.getPlayerVideoInfo(), "6400", playerAdContext.getAdPlayer().getCurrentPosition());
      return false;
    }
    if (TextUtils.isEmpty(playerAdContext.getPlayerVideoInfo().getVideoId())) {
      ErrorReporter.reportError(adType, playerAdContext.getPlayerVideoInfo(), "6300", playerAdContext.getAdPlayer().getCurrentPosition());
      return false;
    }
    if (!isFullscreenValid()) {
      if (DebugConfig.DEBUG) {
        LogUtils.d(TAG, "canSendRequest is not fullscreen.");
      }
      return false;
    }
    return NetworkStateObserver.getInstance().hasInternet();
  }

  private boolean isSmallVideo() {
    if (playerAdContext == null) {
      return false;
    }
    return playerAdContext.isLongVideo2();
  }

  private boolean canShow() {
    // forceRequest lets a loop response replace the ad on screen; the player must be paused and
    // the screen mode valid.
    return (dao.getBidInfo() != null && AdConfigManager.getInstance().getOrangeConfig().getPauseConfig().isCreativeTypeSupported(dao.getBidInfo().getCreativeType()))
        && (!mShowing || forceRequest)
        && !playerAdContext.getAdPlayer().isPlaying()
        && isFullscreenValid();
  }

  private boolean isFullscreenValid() {
    // Portrait allowed by config or player in fullscreen; on API 24+ with an Activity context,
    // picture-in-picture mode always disqualifies.
    boolean isFullscreenValid = AdConfigManager.getInstance().getOrangeConfig().getPauseConfig().isEnablePortrait() || playerAdContext.getAdPlayer().isFullscreen();
    if (playerAdContext.getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      isFullscreenValid = isFullscreenValid && (!((Activity) playerAdContext.getContext()).isInPictureInPictureMode());
    }
    return isFullscreenValid;
  }

  private void reportNoAd() {
    // Mirrors canShow in priority order; -1 remains when none match, e.g. a null bid with the
    // player paused, a valid screen and nothing showing.
    int errorCode = -1;
    if (dao.getBidInfo() != null
        && !AdConfigManager.getInstance().getOrangeConfig().getPauseConfig()
        .isCreativeTypeSupported(dao.getBidInfo().getCreativeType())) {
      errorCode = 502;
    } else if (playerAdContext.getAdPlayer().isPlaying()) {
      errorCode = 115;
    } else if (!isFullscreenValid()) {
      errorCode = 116;
    } else if (mShowing) {
      errorCode = 118;
    }
    BidReporter.reportBidLossWithError(dao.getAdInfo(), dao.getBidInfo(), playerAdContext.getPlayerVideoInfo(), adType,
        String.valueOf(errorCode), "");
  }

  @Override
  protected void reportAdShow(AdInfo adInfo, BidInfo bidInfo, PlayerAdModel playerVideoInfo, int error) {
    if (adInfo == null || bidInfo == null) {
      return;
    }
    // The loss code depends only on isCreativeTypeOne; the load error travels as the extra field.
    String code = AdUtils2.isCreativeTypeOne(bidInfo) ? "201" : "202";
    BidReporter.reportBidLossWithError(adInfo, bidInfo, playerVideoInfo, adType, code, String.valueOf(error));
  }

  @Override
  public void onActivityPause() {
    if (view != null) {
      view.onPause();
    }
    // Stops the pending loop post and marks that onActivityResume must re-post it.
    resumeNeeded = true;
    if (loopRunnable != null && mHandler != null) {
      mHandler.removeCallbacks(loopRunnable);
    }
  }

  @Override
  public void onActivityResume() {
    // While the splash shows, resume is deferred and resumeNeeded stays set; the splash-finish
    // broadcast calls this method again.
    if (BootAdController.getInstance().isSplashAdDisplayed()) {
      return;
    }

    if (view != null) {
      view.onResume();
    }
    if (resumeNeeded) {
      // rescheduleLoop keeps loopIndex and canLoopRequest, so the loop continues where the pause
      // stopped it.
      rescheduleLoop();
    }
    resumeNeeded = false;
  }

  @Override
  public void destroy() {
    super.destroy();
    // Drops pending loop posts and nulls the handler so later scheduling calls do nothing.
    if (loopRunnable != null) {
      if (mHandler != null) {
        mHandler.removeCallbacks(loopRunnable);
        mHandler = null;
      }
      loopRunnable = null;
    }

    unregisterReceiver2();
  }

  /**
   * 初始化轮播配置项
   */
  private void initLoopConfig() {
    // Loop mode is an AB switch; when off, mHandler and loopRunnable stay null and both scheduling
    // methods are no-ops.
    loopEnabled = AdConfigManager.getInstance().getOrangeConfig().getAbTestConfig().isInSwitchList("loop_pause_ad");
    if (!loopEnabled) {
      if (DebugConfig.DEBUG) {
        LogUtils.d(TAG, "loop request pause ad is not ENABLE!!!!");
      }
      return;
    }

    PauseConfig pauseConfig = AdConfigManager.getInstance().getOrangeConfig().getPauseConfig();
    // Config is in seconds, e.g. 30 gives 30000 ms.
    loopInterval = pauseConfig.getLoopRequestInterval() * 1000;

    //信息流场景，请求间隔时长取另外的配置项
    if (isSmallVideo()) {
      loopInterval = pauseConfig.getFeedLoopRequestInterval() * 1000;
    }
    //投放请求支持轮播时，初始索引为1，表示从次发开始请求
    loopIndex = 1;
    isExclusive = false;

    if (DebugConfig.DEBUG) {
      LogUtils.d(TAG, "loop request pause ad interval is: " + loopInterval);
    }

    mHandler = new Handler();
    loopRunnable = new Runnable() {
      @Override
      public void run() {
        if (DebugConfig.DEBUG) {
          LogUtils.d(TAG, "start loop request pause ad, index is " + loopIndex);
        }

        // An allowed request is forced so canShow accepts it over the current ad, passing whether
        // the render view is visible; otherwise only inventory is reported and its completion
        // queues the next tick.
        if (canLoopRequest && canSendRequest()) {
          forceRequest = true;
          resolveAdType();
          dao.sendRequest(loopIndex, isRenderViewVisible(), forceRequest);
        } else {
          resolveAdType();
          //库存上报
          dao.sendInventory(loopIndex);
        }
      }
    };
  }

  @Override
  public void onSendInventoryComplete() {
    if (LogUtils.DEBUG) {
      LogUtils.d(TAG, "onSendInventoryComplete: ");
    }
    // Keeps the inventory chain going while requests are blocked.
    scheduleNextLoop();
  }

  /**
   * 循环请求：每隔一段时间进行请求
   */
  private void scheduleNextLoop() {
    // Advances loopIndex and blocks requests, so the next tick only reports inventory unless a
    // show or request failure re-enables it.
    if (mHandler != null && loopRunnable != null && loopInterval > 0) {
      if (shouldSkipLoop()) {
        return;
      }
      loopIndex++;
      canLoopRequest = false;
      mHandler.postDelayed(loopRunnable, loopInterval);
    }
  }

  private void rescheduleLoop() {
    LogUtils.d(TAG, "isExclusive = " + isExclusive);
    // Neither index nor request permission changes here; an exclusive bid stops this path.
    if (loopEnabled && mHandler != null && loopRunnable != null && loopInterval > 0 && !isExclusive) {
      if (DebugConfig.DEBUG) {
        LogUtils.d(TAG, "schedule loop request pause ad");
      }
      if (shouldSkipLoop()) {
        return;
      }
      mHandler.postDelayed(loopRunnable, loopInterval);
    }
  }

  private boolean shouldSkipLoop() {
    // Small videos only: a config switch stops the loop, and from index 3 on an inactive container
    // stops it, e.g. index 3 with a hidden container posts nothing more.
    if (isSmallVideo()) {
      if (com.youku.oneadsdk.base.config.AdConfigManager.getInstance().getConfig(
              "one_ad_config", "disableSmallVideoLoopPause", false)) {
        return true;
      }
      Context context = null;
      if (playerAdContext != null) {
        context = playerAdContext.getContext();
      }
      // 从第3次开始，才检查容器是否可见
      if (loopIndex > 2 && !ShakeHelper.isViewActiveForShake(container, context)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 判断广告渲染后是否可见
   *
   * @return true for visible currently, false for invisible currently
   */
  private boolean isRenderViewVisible() {
    // 开关打开时跳过对RenderView的检测
    if (com.youku.oneadsdk.base.config.AdConfigManager.getInstance()
            .getConfig("one_ad_config", "disablecheckLoopPause", false)) {
      return true;
    }
    // Without the switch, visible means active for shake and more than 10% visible; a null view
    // gives false.
    boolean result = false;
    if (view == null) {
      return result;
    }
    View renderView = view.getRenderViw();
    Context context = playerAdContext.getContext();
    if (!ShakeHelper.isViewActiveForShake(renderView, context)) {
      return false;
    }
    if (renderView instanceof View) {
      if (AdViewUtils.getVisibleRatio(renderView) > 0.1) {
        result = true;
      }
    }
    return result;
  }

  private void resetLoop() {
    canLoopRequest = false;//当前广告已经关闭，直到轮播位投放下一发时，才进行下一次请求
    if (!loopEnabled) {
      return;
    }
    // The start index is restored only in loop mode, so loopIndex stays -1 when loop mode is off.
    loopIndex = 1;
    isExclusive = false;
    if (loopRunnable != null && mHandler != null) {
      mHandler.removeCallbacks(loopRunnable);
    }
  }

  /**
   * A hot-start splash finish resumes the loop through onActivityResume when no splash is ready.
   */
  private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(final Context context, final Intent intent) {
      if (DebugConfig.DEBUG) {
        LogUtils.d(TAG, "onReceive: action = " + intent.getAction());
      }
      if (TextUtils.equals(intent.getAction(),
              "com.youku.xadsdk.action.hot.splash.finish")) {
        if (!BootAdController.getInstance().isSplashAdReady()) {
          onActivityResume();
        }
      }
    }
  };
  /**
   * 注册本地广播接收，监听热启动开屏结束
   */
  private void registerReceiver4() {
    //注册广播
    IntentFilter intentFilter = new IntentFilter();
    // Registered from the constructor on the application context and removed in destroy.
    intentFilter.addAction("com.youku.xadsdk.action.hot.splash.finish");
    //注册广播接收器
    LocalBroadcastManager.getInstance(AppEnvironment.getApplication()).registerReceiver(mLocalReceiver, intentFilter);
  }

  private void unregisterReceiver2() {
    LocalBroadcastManager.getInstance(AppEnvironment.getApplication()).unregisterReceiver(mLocalReceiver);
  }
}
