/*
 * A video player instance for the child app, built on the shared player. It reports playback and
 * video-info failures to the activity's active play flow. It handles VIP playback by checking
 * membership after login or payment, then switching quality. It routes taps, back presses and
 * screen-mode requests between small and full screen. Event-bus subscribers update shared flags:
 * switchingLanguage blocks screen toggles from the start of a language change until real video
 * starts, screenLocked keeps back from leaving full screen, and pendingVipCheck decides how login
 * and pay-success events resume playback.
 */
package com.yc.module.player.frame;

import android.app.Activity;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.interfaces.IChildPlayerView;
import com.yc.module.player.plugin.pay.PayUtil;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.flow.Flow;
import com.yc.sdk.business.IVipCheck;
import com.yc.sdk.business.play.ChildPlayFlow;
import com.yc.sdk.business.play.PlayPreStats;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;

public class ChildVideoPlayer extends PlayerInstance {

  /**
   * While true, isPayModeReady reports false.
   */
  public boolean disableControls;

  /**
   * Set by requestVipPlay. Cleared by clearData, by a real video start, by a successful VIP check
   * and by any pay success. While set, handleLogin and onPaySuccess resume through resumeAfterVip
   * instead of the default paths.
   */
  public boolean pendingVipCheck;
  /** Set while the watch question page covers the video. */
  public boolean isShowingWatchQuestion;

  /** 正在切换语言中 */
  private boolean switchingLanguage;

  /**
   * Mirrors the last screen-lock notification. While true, back in full screen leaves the screen
   * mode unchanged.
   */
  private boolean screenLocked = false;

  /** Audio language asked for the following videos, e.g. "en" on lesson pages; null keeps the default. */
  private String languageCode;

  public ChildVideoPlayer() {
    super("video");
  }

  @Override
  protected void onPluginsDetached() {
    super.onPluginsDetached();
    // Each plugin detach installs a fresh ResumeHandler bound to this player.
    this.resumeHandler = new ResumeHandler(this);
  }

  @Override
  public void clearData() {
    super.clearData();
    // Per-video flags are reset with the data, so a stale VIP request or language switch does not
    // carry over.
    pendingVipCheck = false;
    switchingLanguage = false;
  }

  @Override
  public void log(String tag, String msg) {
    ChildPlayerUtil.logChildPlayer(tag, msg);
  }

  @Override
  protected void handleRealVideoStart() {
      super.handleRealVideoStart();
      // A real start means any VIP request has been served. Pre-play stats are reported through
      // reportOnce.
      pendingVipCheck = false;
      PlayPreStats.getInstance().reportOnce();
  }

  @Override
  protected void onPlayerError(Integer what, Integer extra) {
    super.onPlayerError(what, extra);
    // getPlayFlow yields null unless the activity holds an active ChildPlayFlow, so failures go to
    // that flow or nowhere.
    Flow flow = getPlayFlow();
    if (flow != null) {
      flow.finishFail("what=" + what + " extra=" + extra, "", "");
    }
  }

  @Override
  protected void onGetVideoInfoFailed(PlayErrorInfo playError) {
    super.onGetVideoInfoFailed(playError);
    Flow flow = getPlayFlow();
    if (flow != null) {
      // The trial error wins over failReason, which wins over "unknown". For example, error code 5
      // with info "a" and msg "b" finishes with "5" and "a_b".
      PlayErrorInfo errInfo = this.playerState.trialInfo.error;
      String failReason = this.playerState.trialInfo.failReason;
      if (errInfo != null) {
        flow.finishFail(errInfo.getErrorCode() + "", errInfo.getErrorInfo() + "_" + errInfo.getErrorMsg(), "");
      } else if (failReason != null) {
        flow.finishFail(failReason, "", "");
      } else {
        flow.finishFail("unknown", "", "");
      }
    }
  }

  /**
   * Returns null when the activity is not an IChildPlayerView, or when its flow is not an active
   * ChildPlayFlow.
   */
  public ChildPlayFlow getPlayFlow() {
    Activity activity = getActivity();
    if (activity instanceof IChildPlayerView) {
      Flow flow = ((IChildPlayerView) activity).getPresenter().getChildDetailUriInfo().flow;
      if (flow instanceof ChildPlayFlow && flow.isActive()) {
        return (ChildPlayFlow) flow;
      }
    }
    return null;
  }

  @Override
  protected void onPlayerDestroy() {
    super.onPlayerDestroy();
  }

  @Override
  protected boolean shouldShowPayPage() {
    // The pay page is shown only while the hosting ChildBaseActivity is not paused.
    return isActivityResumed2();
  }

  @Override
  protected boolean isPayModeReady() {
    return this.disableControls == false;
  }


  @Override
  protected void handleLogin() {
    // With a VIP request pending, login triggers a fresh VIP check. If the user is VIP, quality
    // changes and the flag clears. Otherwise the lock dialog appears and the flag stays set, so a
    // later pay success also goes through resumeAfterVip.
    if (this.pendingVipCheck) {
      log("PlayerInstance", "willChangeHD3 checkVip");
      ServiceManager.getService(IVipCheck.class).checkVip(new IVipCheck.Callback() {
        @Override
        public void onResult(boolean isVip) {
          if (isVip) {
            log("PlayerInstance", "isVip");
            resumeAfterVip();
            pendingVipCheck = false;
          } else {
            log("PlayerInstance", "is not vip");
            Activity activity = getActivity();
            showLockDialog(activity);
          }
        }
      });
    } else {
      super.handleLogin();
    }
  }

  /**
   * Does nothing without an ILock service or an activity. Only a verified success opens the
   * cashier, passing 100; close and fail are ignored.
   */
  private void showLockDialog(final Activity activity) {
    ILock service = ServiceManager.getService(ILock.class);
    if (service == null || activity == null) {
      return;
    }
    DialogDisplay.showImmersive(
        service.createLockDialog(activity, new ILock.IVertifyCallback() {
          @Override
          public void onSuccess() {
            PayUtil.launchCashierFor(activity, ChildVideoPlayer.this, 100);
          }

          @Override
          public void onClose() {

          }

          @Override
          public void onFail() {

          }
        }), activity);
  }

  private void resumeAfterVip() {
    changeQuality(4);
  }

  @Subscribe(eventType = "kubus://child/cashier/pay_success", threadMode = ThreadMode.MAIN)
  public void onPaySuccess(Event event) {
    // The flag is cleared on both branches, so a second pay event with no new request just
    // replays.
    if (this.pendingVipCheck) {
      resumeAfterVip();
    } else {
      replay();
    }
    this.pendingVipCheck = false;
  }

  public void toggleScreenMode() {
    log("toggleScreenMode");
    // Toggling is refused while a language switch is in flight, until onPlayerRealVideoStart
    // clears the flag.
    if (switchingLanguage) {
      Logger2.warn("PlayerInstance", "正在切语言 禁止大小屏切换");
      return;
    }
    // Small screen moves to mode 1 only while playing. Any other mode returns to mode 0.
    if (ModeManager.isSmallScreen(playerHolder)) {
      if (isPlaying()) {
        ModeManager.changeScreenMode(playerHolder, 1);
      }
    } else {
      ModeManager.changeScreenMode(playerHolder, 0);
    }
  }

  public void showSmallControl() {
    Event event = new Event();
    event.type = "kubus://child/request/request_show_small_control";
    playerHolder.getEventBus().postSticky(event);
  }


  /** A tap on the player: the small screen goes full (while playing), the full screen shows its controls. */
  public void onPlayerViewClick() {
    if (isSmallScreen()) {
      toggleScreenMode();
    } else {
      showSmallControl();
    }
  }

  public void setLanguage(String languageCode) {
    this.languageCode = languageCode;
  }

  @Override
  public PlayVideoInfo loadPlayVideoInfo(String keyId, boolean isCache, int quality, boolean manual) {
    PlayVideoInfo playVideoInfo = super.loadPlayVideoInfo(keyId, isCache, quality, manual);
    if (playVideoInfo != null && languageCode != null) {
      playVideoInfo.setLanguageCode(languageCode);
    }
    return playVideoInfo;
  }

  @Override
  public void onPlayerRealVideoStart(Event event) {
    super.onPlayerRealVideoStart(event);
    // Ends the language-switch window, so toggleScreenMode works again.
    switchingLanguage = false;
  }

  @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed")
  public void onScreenChange(Event event) {
    if (isSmallScreen()) {
      log("onScreenChange small");
      // Going back to small screen gives the detail page a chance to supply its data.
      supplyDetailIfNeeded();
    } else {
      log("onScreenChange full");
    }
  }

  @Subscribe(eventType = "kubus://child/notification/change_lan_start", threadMode = ThreadMode.POSTING, priority = 1)
  public void onSteamChangeStart(Event event) {
    Logger2.debug("PlayerInstance", "ChildGlobalControlPlugin-onSteamChangeStart");
    // Runs on the posting thread, so the flag is raised before later screen-toggle requests are
    // handled.
    switchingLanguage = true;
  }

  public boolean isSmallScreen() {
    return ModeManager.isSmallScreen(playerHolder);
  }

  public void requestVipPlay() {
    final Activity activity = getActivity();
    if (activity == null) {
      return;
    }
    // The flag is set before the login branch, so the handleLogin that follows goLogin takes the
    // VIP path.
    pendingVipCheck = true;
    if (SdkServiceLocator.isLogin()) {
      ServiceManager.getService(IVipCheck.class).checkVip(new IVipCheck.Callback() {
        @Override
        public void onResult(boolean isVip) {
          if (isVip) {
            log("PlayerInstance", "isVip");
            resumeAfterVip();
            pendingVipCheck = false;
          } else {
            log("PlayerInstance", "is not vip");
            showLockDialog(activity);
          }
        }
      });
    } else {
      // 登录
      SdkServiceLocator.goLogin(activity);
    }

  }

  protected boolean isActivityResumed2() {
    Activity activity = getActivity();
    if (activity instanceof ChildBaseActivity) {
      // Any activity that is not a ChildBaseActivity counts as not resumed.
      return !((ChildBaseActivity) activity).isPaused();
    } else {
      return false;
    }
  }

  @Override
  protected boolean updateShowInfo() {
    return true;
  }

  @Override
  protected boolean isNetworkListenEnabled() {
    return false;
  }

  @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed", priority = 1, threadMode = ThreadMode.POSTING)
  public void onScreenLockStateChange(Event event) {
    screenLocked = (Boolean) event.data;
  }

  @Subscribe(eventType = "kubus://player/notification/on_player_back_click", priority = 1, threadMode = ThreadMode.POSTING)
  public void back(Event event) {
    back();
  }

  public void back() {
    // The sticky screen-mode event gives the current mode. Without one, back acts as if in small
    // mode 0.
    Event event =
        getPlayerContext().getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
    if (event != null) {
      handleBackForMode((Integer) event.data);
    } else {
      handleBackForMode(0);
    }
  }

  /**
   * Mode 0 finishes the activity. Modes 1 and 2 return to small screen unless the screen is
   * locked. Other values are ignored.
   */
  public void handleBackForMode(int screenMode) {
    switch (screenMode) {
      case 0:
        getPlayerContext().getActivity().finish();
        break;
      case 1:
      case 2:
        if (!screenLocked) {
          ModeManager.changeScreenMode(getPlayerContext(), 0);
        }
        break;
      default:
        break;
    }
  }

  @Subscribe(eventType = "kubus://activity/notification/on_activity_back_press", priority = 25, threadMode = ThreadMode.POSTING)
  public void onBackPressed(Event event) {
    back();
    // The player handles back itself, then releases the event on the player bus.
    getPlayerContext().getEventBus().release(event);
  }

  @Subscribe(eventType = "kubus://player/request/screen_mode_change", priority = 1, threadMode = ThreadMode.POSTING)
  public void onScreenModeChange(Event event) {
    PlayerContext playerContext = getPlayerContext();
    // A null mode is ignored. Mode 0 exits full screen unless already small; mode 1 enters full
    // screen unless already full.
    Integer mode = (Integer) event.data;
    if (mode == null) {
      return;
    }
    switch (mode) {
      case 0:
        if (!ModeManager.isSmallScreen(getPlayerContext())) {
          ScreenModeUtil.exitFullScreen(playerContext);
        }
        break;
      case 1:
        if (!ModeManager.isFullScreen(playerContext)) {
          ScreenModeUtil.enterFullScreen(playerContext);
        }
        break;
      default:
        break;
    }
  }

  @Subscribe(eventType = "kubus://child/notification/get_page_data_failed")
  public void onPageFail(Event event) {
    // Records on the play tracker that page data failed to load.
    playTracker.times.pageDataFailed = true;
  }

  @Override
  public boolean isSupplyNeeded() {
    return true;
  }
}
