/*
 * Runs the lock-screen plugin for the child player: it builds the lock view, listens on the player
 * event bus for lock-state changes and turns taps and icon actions into lock, unlock and
 * screen-mode changes. Locking and unlocking both go through a posted lock-state event, and the
 * subscriber below applies it to the locked flag, so isLock() reports the new state only once that
 * event is delivered. One Handler carries the pending hide of the icon, and lock() and unLock()
 * both clear it. The view calls back into this class for taps, clicks and the hold animation.
 */
package com.yc.module.player.plugin.lockscreen;

import android.app.Activity;
import android.os.Handler;

import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.sdk.base.ChildConfig;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.playerservice.Player;

/**
 * 锁屏组件
 */
public class ChildLockScreenPresenter extends ChildAbsPlugin implements ChildLockScreenContract.Presenter<ChildLockScreenView> {

    /**
     * When set, the next change into a non-small screen mode sends the exposure and shows the
     * unlocked icon once, then clears the flag.
     */
    private boolean fullscreenLockPending = false;

    /**
     * Mirror of the last lock-state event; read by isLock(), the tap handler and the hide delay.
     */
    private boolean locked = false;

    private ChildLockScreenView lockView;
    private Activity mActivity;
    private Player mPlayer;
    private Handler mHandler;

    public ChildLockScreenPresenter(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);

        initLockView(playerContext);
        mActivity = playerContext.getActivity();
        mPlayer = playerContext.getPlayer();
        // The view must be built first, which initLockView above guarantees.
        lockView.setPresenter2(this);
        mAttachToParent = true;
        // Created on the constructing thread, so hide runnables run on that thread's looper.
        mHandler = new Handler();
        // Registration is what lets OnScreenLockChange receive lock-state events.
        mPlayerContext.getEventBus().register(this);
    }

    private void initLockView(PlayerContext playerContext) {
        // Uses the placeholder registered under this plugin's name when present, otherwise builds
        // the view without one.
        ViewPlaceholder placeholder = playerContext.getPluginManager().getViewPlaceholder(mName);
        if (placeholder != null) {
            lockView = new ChildLockScreenView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId, placeholder);
        } else {
            lockView = new ChildLockScreenView(mPlayerContext.getActivity(), mPlayerContext.getLayerManager(), mLayerId);
        }
    }

    /**
     * lock() and unLock() only post this event, and the lock state is updated only here.
     * Unlocking shows nothing here.
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed")
    public void OnScreenLockChange(Event event) {
        // Event data must be a non-null Boolean; anything else throws on the cast or the unboxing.
        boolean locked = (Boolean) event.data;
        this.locked = locked;
        // On lock the view switches to the locked form and then hides the icon area at once, so
        // nothing stays on screen until the next tap.
        if (locked) {
            lockView.showMode(locked);
            lockView.hideLockIcon();
        }
    }

    @Override
    public void delayedHideControl() {
        // Passing null drops every pending hide, so a new call restarts the countdown instead of
        // stacking runnables.
        mHandler.removeCallbacksAndMessages(null);
        if (isEnable()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockView.hideLockIcon();
                }
            }, locked ? 5000L : 10000L);
        }
    }

    /**
     * 屏幕点单击事件
     */
    @Override
    public void onScreenSingleTap() {
        // While locked a tap toggles the icon: visible hides it, hidden shows the locked form and
        // starts the 5 s hide.
        if (locked) {
            if (lockView.isShow()) {
                lockView.hideLockIcon();
            } else {
                lockView.showMode(true);
                delayedHideControl();
            }
        } else {
            // Unlocked taps request screen mode 0 instead.
            ModeManager.changeScreenMode(getPlayerContext(), 0);
        }
    }

    @Override
    public void onScreenModeChanged(int mode) {
        // Small screen hides the whole view and returns early, so a set pending flag waits for a
        // later non-small mode.
        if (ModeManager.isSmallScreen(getPlayerContext())) {
            lockView.hide();
            return;
        }

        if (fullscreenLockPending) {
            PlayDetailTracker.utSendExposure("exp_lockOnFullScreen", "exp_lockOnFullScreen", PlayDetailTracker.buildTrackParams(getPlayerContext()));
            lockView.showMode(false);
            delayedHideControl();
            fullscreenLockPending = false;
        }
    }

    @Override
    public void unLock() {
        Event event = new Event();
        event.type = "kubus://player/notification/on_screen_lock_state_changed";
        event.data = false;
        getPlayerContext().getEventBus().postSticky(event);
        // Cancels any hide still pending from the locked period.
        mHandler.removeCallbacksAndMessages(null);
        // Then requests screen mode 0, as an unlocked tap does.
        ModeManager.changeScreenMode(getPlayerContext(), 0);
        PlayDetailTracker.utControlClick("click_unlockscreen", "click_unlockscreen", PlayDetailTracker.buildTrackParams(getPlayerContext()));
    }

    /**
     * Reached from the unlocked icon's click; the posted true event is what switches the view to
     * the locked form.
     */
    private void lock() {
        Event event = new Event();
        event.type = "kubus://player/notification/on_screen_lock_state_changed";
        event.data = true;
        getPlayerContext().getEventBus().postSticky(event);
        mHandler.removeCallbacksAndMessages(null);
        PlayDetailTracker.utControlClick("click_lockOnFullScreen", "click_lockOnFullScreen", PlayDetailTracker.buildTrackParams(getPlayerContext()));
    }


    @Override
    public boolean isEnable() {
        // Locking is offered only when the base plugin is enabled and playback is neither on DLNA
        // nor in small screen; the view's show(), its onDown and the hide timer all depend on
        // this.
        return super.isEnable()
                //Dlna不可锁定
                && !ModeManager.isDlna(mPlayerContext)
                //小屏不可锁定
                && !ModeManager.isSmallScreen(getPlayerContext());
    }

    @Override
    public boolean isLock() {
        return locked;
    }

    @Override
    public void onLottieStart() {
        // Tells other listeners the hold animation has started; paired with onLottieEnd, which the
        // view calls on both end and cancel.
        getPlayerContext().getEventBus().post(new Event("kubus://child/notification/on_show_lottie"));
    }

    @Override
    public void onLottieEnd() {
        getPlayerContext().getEventBus().post(new Event("kubus://child/notification/on_hide_lottie"));
    }

    @Override
    public void onIconLockClick() {
        lock();
    }
}
