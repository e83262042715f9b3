/*
 * Drives the trial-end and purchase overlay of the audio player screen. updateTrialState inflates
 * the bottom bar (replay and login buttons) and the pay panel from view stubs on first use, then
 * hides the disc and bottom controls and shows the panel. restoreContent undoes that and clears
 * isPayShown, which reset checks to skip needless restores. A pay click passes a lock dialog
 * before the pay page opens, while checkPurchaseStatus asks the server for the purchase state and
 * caches it on the full-screen player instance. The constructor registers with the player instance
 * and the event bus, so onDestroy must be called to unregister.
 */
package com.dalroria.android.audio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.ViewUtils;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.data.Result;
import com.yc.module.player.data.pay.BuyComponents;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.plugin.pay.PayUtil;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.login.LoginStateChange;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.dalroria.android.R;
import com.dalroria.android.utils.AudioUtils;

public class AudioPayManager {

  /**
   * Owning screen; its root view, view groups, background setters and report methods are read and
   * changed directly here.
   */
  private ChildAudioPlayerActivity activity;
  /**
   * True from showTrialEndState until restoreContent; reset restores the layout only while it is
   * set.
   */
  private boolean isPayShown;
  /**
   * Null until the first inflateTrialViews call, and used there as the marker that both stubs were
   * already inflated.
   */
  private View trialBottomView;
  private View replayView;
  /**
   * Shown only while logged out; toggled both when the overlay appears and on login change events.
   */
  private View loginView;
  /**
   * Pay panel whose top margin is derived from the popup height when it is inflated.
   */
  protected View payContainer;
  private ChildTextView trailEndTitle;
  private ChildTextView trailEndSubtitle;

  /**
   * The two registrations made here must be matched by onDestroy, which removes this object from
   * the same player instance and event bus.
   */
  public AudioPayManager(ChildAudioPlayerActivity activity) {
    this.activity = activity;
    PlayerInstanceManager.getFullScreenInstance().register(this);
    EventBusManager.getInstance().getEventBus().register(this);
  }

  /**
   * Runs on the main thread for each login change event; for pay content only, it shows the login
   * button while logged out and hides it once logged in.
   */
  @Subscribe(eventType = "kubus://child/notification/login_change", threadMode = ThreadMode.MAIN)
  public void onLoginStatusChanged(Event event) {
    IpChange ipChange = $ipChange;
    // As in most methods here, a patch handler that supports this id takes the call and the
    // original body below is skipped.
    if (AndroidInstantRuntime.support(ipChange, "17144")) {
            ipChange.ipc$dispatch("17144", new Object[]{this, event});
            return;
        }
    LoginStateChange data = (LoginStateChange) event.data;
    PlayerInstance instance = PlayerInstanceManager.getFullScreenInstance();
    if (instance.playerState != null && instance.playerState.isPayContent()) {
      ViewUtils.setViewVisible(loginView, !data.login);
    }
  }

  public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17139")) {
            ipChange.ipc$dispatch("17139", new Object[]{this});
            return;
        }
    PlayerInstanceManager.getFullScreenInstance().unregister(this);
    EventBusManager.getInstance().getEventBus().unregister(this);
  }

  /**
   * isTrial picks the trial-ended variant (subtitle, replay button, audition report keys) over the
   * buy-the-album variant; inflation has to run first because showTrialEndState uses the inflated
   * views without null checks.
   */
  public void updateTrialState(boolean isTrial) {
       IpChange ipChange = $ipChange;
       if (AndroidInstantRuntime.support(ipChange, "17153")) {
            ipChange.ipc$dispatch("17153", new Object[]{this, Boolean.valueOf(isTrial)});
            return;
        }
    inflateTrialViews(isTrial);
    showTrialEndState(isTrial);
  }

  private void inflateTrialViews(final boolean isTrial) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "17125")) {
            ipChange.ipc$dispatch("17125", new Object[]{this, Boolean.valueOf(isTrial)});
            return;
        }
    // A stub can be inflated only once, so later calls reuse the stored views; the pay button
    // listener below therefore keeps the isTrial value from the very first call.
    if (trialBottomView != null)
      return;

    // Inflating replaces the stub in the hierarchy, which is why the early return above must guard
    // this line.
    trialBottomView = ((ViewStub) activity.root.findViewById(R.id.audio_trial_bottom_container)).inflate();
    replayView = trialBottomView.findViewById(R.id.audio_replay);
    loginView = trialBottomView.findViewById(R.id.audio_login);
    loginView.setOnClickListener(new View.OnClickListener() {
      private static transient IpChange $ipChange;

      @Override
      public void onClick(View v) {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "19605")) {
            ipChange.ipc$dispatch("19605", new Object[]{this, v});
            return;
        }
        UserManager.getInstance().goLogin(activity);
      }
    });
    replayView.setOnClickListener(new View.OnClickListener() {
      private static transient IpChange $ipChange;

      @Override
      public void onClick(View v) {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "19749")) {
            ipChange.ipc$dispatch("19749", new Object[]{this, v});
            return;
        }
        activity.reportClick("click_audition_payment_pageReplay");
        // Replay starts from position 0, returns to the normal layout and then refreshes the seek
        // bar's purchase state.
        getPlayerContext().getPlayer().seekTo(0);
        restoreContent();
        activity.checkSeekBarPurchaseStatus();

      }
    });

    payContainer = ((ViewStub) activity.root.findViewById(R.id.audio_player_pay_container)).inflate();
    trailEndTitle = payContainer.findViewById(R.id.audio_trail_end_title);
    trailEndSubtitle = payContainer.findViewById(R.id.audio_trail_end_subtitle);
    payContainer.findViewById(R.id.audio_pay_btn).setOnClickListener(new View.OnClickListener() {
      private static transient IpChange $ipChange;

      @Override
      public void onClick(View v) {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "18117")) {
            ipChange.ipc$dispatch("18117", new Object[]{this, v});
            return;
        }
        onPayClicked(isTrial);
      }
    });

    // The pay panel top is the popup height minus 157 dp; for example a height of 600 px with 157
    // dp converting to 471 px at density 3 gives a top margin of 129 px.
    int top = AudioUtils.getPopupHeight(activity);
    Logger2.debug("AudioPayManager", "top=" + top);
    ((ViewGroup.MarginLayoutParams) payContainer.getLayoutParams()).setMargins(0, top - ScreenUtils.dip2px(157.0F), 0, 0);
  }

  /**
   * Sends the report key that matches the variant shown, then starts the purchase flow.
   */
  private void onPayClicked(boolean isTrial) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "17134")) {
            ipChange.ipc$dispatch("17134", new Object[]{this, Boolean.valueOf(isTrial)});
            return;
        }
    if (isTrial)
      activity.reportClick("click_audition_payment_page");
    else
      activity.reportClick("click_payment_page");

    startPurchase();
  }

  /**
   * Without a player context there is no activity to host the lock dialog, so the purchase request
   * is dropped.
   */
  private void startPurchase() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "17108")) {
            ipChange.ipc$dispatch("17108", new Object[]{this});
            return;
        }
    if (getPlayerContext() == null)
      return;

    // Purchase is gated by the lock service's verification dialog; only onSuccess goes on to the
    // pay page with the trialEnd component, while close and fail end the flow.
    ILock lock = ServiceManager.getService(ILock.class);
    // This local activity comes from the player context and shadows the field of the same name.
    Activity activity = getPlayerContext().getActivity();
    if (lock != null && activity != null) {
      DialogDisplay.showImmersive(lock.createLockDialog(activity, new ILock.IVertifyCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onSuccess() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "19766")) {
            ipChange.ipc$dispatch("19766", new Object[]{this});
            return;
        }
          PayUtil.openPayPage(PlayerInstanceManager.getFullScreenInstance(), BuyComponents.trialEnd);
        }

        @Override
        public void onClose() {
             IpChange ipChange = $ipChange;
             if (AndroidInstantRuntime.support(ipChange, "19761")) {
            ipChange.ipc$dispatch("19761", new Object[]{this});
            return;
        }
        }

        @Override
        public void onFail() {
             IpChange ipChange = $ipChange;
             if (AndroidInstantRuntime.support(ipChange, "19765")) {
            ipChange.ipc$dispatch("19765", new Object[]{this});
            return;
        }
        }
      }), activity);
    }
  }

  /**
   * Reverses showTrialEndState: hides the trial bar and pay panel and shows the bottom controls,
   * disc, background and right-hand views again; the null checks let it run before anything was
   * inflated, as replayAudio may do.
   */
  public void restoreContent() {
       IpChange ipChange = $ipChange;
       if (AndroidInstantRuntime.support(ipChange, "17163")) {
            ipChange.ipc$dispatch("17163", new Object[]{this});
            return;
        }
    isPayShown = false;
    if (trialBottomView != null) {
      trialBottomView.setVisibility(View.GONE);
    }
    activity.bottomGroup.setVisibility(View.VISIBLE);
    if (payContainer != null) {
      payContainer.setVisibility(View.GONE);
    }
    // true here and false in showTrialEndState switch the content background between the normal
    // and the buy look, with the instance's cache mode passed through.
    activity.setContentBgWithBuy(true, PlayerInstanceManager.getFullScreenInstance().isCacheMode());
    activity.cdGroup.setVisibility(View.VISIBLE);
    activity.audioPlayerContentBg.setVisibility(View.VISIBLE);

    activity.setRightVisible(View.VISIBLE);
  }

  /**
   * showSubTitle is the isTrial flag; payContainer, trailEndTitle and trialBottomView must already
   * exist, since they are used without checks.
   */
  private void showTrialEndState(boolean showSubTitle) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "17157")) {
            ipChange.ipc$dispatch("17157", new Object[]{this, Boolean.valueOf(showSubTitle)});
            return;
        }
    isPayShown = true;

    // The title sits 30 dp from the top when the subtitle is shown and 38 dp when it is hidden.
    payContainer.setVisibility(View.VISIBLE);
    ((ViewGroup.MarginLayoutParams) trailEndTitle.getLayoutParams()).topMargin = ScreenUtils.dip2px(activity, showSubTitle ? 30.0F : 38.0F);

    if (showSubTitle) {
      trailEndSubtitle.setVisibility(View.VISIBLE);
      if (activity != null) {
        activity.reportExposure("exp_audition_payment_page");
      }
      trailEndTitle.setText("试听结束");
    } else {
      trailEndSubtitle.setVisibility(View.GONE);
      if (activity != null) {
        activity.reportExposure("exp_payment_page");
      }
      trailEndTitle.setText("购买专辑后收听完整版");
    }
    activity.setContentBgWithBuy(false, PlayerInstanceManager.getFullScreenInstance().isCacheMode());

    // Pausing keeps the disc at its current angle, then the disc, background and trial timer are
    // hidden so only the pay panel remains.
    activity.audioCover.playOrPauseMusic(false);
    activity.cdGroup.setVisibility(View.INVISIBLE);
    activity.audioPlayerContentBg.setVisibility(View.INVISIBLE);
    activity.trailTime.setVisibility(View.GONE);

    trialBottomView.setVisibility(View.VISIBLE);
    activity.bottomGroup.setVisibility(View.GONE);
    // Replay is offered only after a trial, and login only while the user is logged out.
    ViewUtils.setViewVisible(replayView, showSubTitle);
    ViewUtils.setViewVisible(loginView, !SdkServiceLocator.isLogin());

    activity.setRightVisible(View.GONE);
  }

  /**
   * Returns the full-screen instance's player holder, which can be null, as startPurchase checks.
   */
  private PlayerContext getPlayerContext() {
       IpChange ipChange = $ipChange;
       if (AndroidInstantRuntime.support(ipChange, "17121")) {
            return (PlayerContext) ipChange.ipc$dispatch("17121", new Object[]{this});
        }
    return PlayerInstanceManager.getFullScreenInstance().playerHolder;
  }

  /**
   * Works only for pay content; for free content neither the request nor the callback happens, so
   * callers must not wait for an answer.
   */
  public void checkPurchaseStatus(final Callback callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "17117")) {
            ipChange.ipc$dispatch("17117", new Object[]{this, callback});
            return;
        }
    PlayerInstance instance = PlayerInstanceManager.getFullScreenInstance();
    if (instance.playerState != null && instance.playerState.isPayContent()) {
      ChildPlayerUtil.logAudioPlayer("AudioPayManager", "AudioPayManager mtop getPurchaseStatus");
      ServiceManager.getService(PlayerApiService.class).getPurchaseStatus(instance.coreData.showId).executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<Boolean>>() {
        private static transient IpChange $ipChange;

        @Override
        public void onFinish(boolean success, HLWBaseMtopPojo<Boolean> result, MtopTask task, MtopException exception) {
              IpChange ipChange = $ipChange;
              if (AndroidInstantRuntime.support(ipChange, "17685")) {
            ipChange.ipc$dispatch("17685", new Object[]{this, Boolean.valueOf(success), result, task, exception});
            return;
        }
          Logger2.error("AudioPayManager", task.getResultString());
          // A successful response with a non-null Boolean is cached on showData as a Result and
          // refreshes the seek bar; any failure or empty result reports false to the callback and
          // leaves the cache unchanged.
          if (success && result != null && result.getResult() != null) {
            boolean purchase = result.getResult().booleanValue();
            instance.showData.payStatusResult = new Result<>(true, purchase);
            activity.checkSeekBarPurchaseStatus();
            if (callback != null)
              callback.onPurchase(purchase);
          } else {
            if (callback != null)
              callback.onPurchase(false);
          }
        }
      });
    }
  }

  /**
   * Receives the purchase flag; false is also passed when the request fails or returns no value.
   */
  public interface Callback {
    public void onPurchase(boolean purchased);
  }

  /**
   * Restores the normal layout only if the pay overlay is currently shown.
   */
  public void reset() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "17149")) {
            ipChange.ipc$dispatch("17149", new Object[]{this});
            return;
        }
    if (isPayShown)
      restoreContent();
  }

  /**
   * Unlike the replay button, which seeks to 0 and refreshes the seek bar, this asks the player
   * instance to replay and then restores the layout.
   */
  public void replayAudio() {
       IpChange ipChange = $ipChange;
       if (AndroidInstantRuntime.support(ipChange, "17131")) {
            ipChange.ipc$dispatch("17131", new Object[]{this});
            return;
        }
    PlayerInstanceManager.getFullScreenInstance().replay();
    restoreContent();
  }

  /**
   * Static patch hook shared by all instances; each method copies it into a local before asking
   * whether the handler supports its id.
   */
  private static transient IpChange $ipChange;
}
