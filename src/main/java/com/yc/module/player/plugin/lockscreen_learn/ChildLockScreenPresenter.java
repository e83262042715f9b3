/*
 * Runs the child player's full-screen lock plugin: it listens on the player event bus for
 * lock-state changes, redraws the view and schedules the lock icon to hide itself. lock() and
 * unLock() never set the flag directly; they post a sticky lock-state event, and
 * OnScreenLockChange is what writes locked when that event arrives. unlockPending marks an unlock
 * made since the icon was last hidden, so the next tap on a still-visible icon asks for the learn
 * controls instead of hiding the icon. One Handler holds at most one pending hide task, because
 * every reschedule, the pay page and a play error clear it first.
 */
package com.yc.module.player.plugin.lockscreen_learn;

import android.app.Activity;
import android.os.Handler;

import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.module.player.util.VideoSizeUtils;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.learn.LearnManager;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.playerservice.Player;

import java.util.HashMap;
import java.util.Map;

public class ChildLockScreenPresenter extends ChildAbsPlugin implements ChildLockScreenContract.Presenter<ChildLockScreenView> {

    private boolean learnMode = false;
    /**
     * Mirrors the payload of the last lock-state event; only OnScreenLockChange writes it.
     */
    private boolean locked = false;
    /**
     * Set by unLock; cleared by lock, by the auto-hide task and by any tap on a visible icon.
     */
    private boolean unlockPending = false;
    private Activity mActivity;
    private Player mPlayer;
    private Handler mHandler;
    private ChildLockScreenView lockView;

    public ChildLockScreenPresenter(PlayerContext playerContext, PluginConfig2 pluginConfig2) {
        super(playerContext, pluginConfig2);
        // Must run before bindPresenter below, which dereferences lockView; mName and mLayerId are
        // already set by the super constructor.
        initLockView(playerContext);
        mActivity = playerContext.getActivity();
        mPlayer = playerContext.getPlayer();
        //bind
        lockView.bindPresenter(this);
        //attchToParent
        mAttachToParent = true;
        // new Handler() binds to the looper of the thread running this constructor, so hide tasks
        // run on that thread.
        mHandler = new Handler();

        // Registration is what lets the @Subscribe methods in this class receive bus events.
        mPlayerContext.getEventBus().register(this);
    }

    private void initLockView(PlayerContext playerContext) {
        ViewPlaceholder viewPlaceholder = playerContext.getPluginManager().getViewPlaceholder(mName);
        // With a placeholder the view inflates into it; otherwise the three-argument constructor
        // passes a null placeholder.
        if (viewPlaceholder != null) {
            lockView = new ChildLockScreenView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId, viewPlaceholder);
        } else {
            lockView = new ChildLockScreenView(mPlayerContext.getActivity(), mPlayerContext.getLayerManager(), mLayerId);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_lock_state_changed"})
    public void OnScreenLockChange(Event event) {
        // The payload must be a non-null Boolean, since the cast unboxes it.
        locked = (Boolean) event.data;
        lockView.showMode(locked);
        // Each lock change restarts the hide countdown, with the delay chosen from the new state.
        delayedHideControl();
    }

    @Override
    public void delayedHideControl() {
        // Clearing every callback first leaves only the newest hide task, so repeated calls
        // restart the countdown instead of stacking tasks.
        mHandler.removeCallbacksAndMessages(null);
        // When disabled (DLNA or small screen) nothing is rescheduled, and the clear above has
        // already cancelled any pending hide.
        if (isEnable()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockView.hideLockIcon();
                    Event event = new Event("kubus://child/notification/on_control_status");
                    event.data = false;
                    // Posting false as a sticky event lets other subscribers, including late ones,
                    // see the controls as hidden.
                    getPlayerContext().getEventBus().postSticky(event);
                    unlockPending = false;
                }
            }, locked ? 5 * 1000 : 10 * 1000);
        }
    }

    @Override
    public void onScreenSingleTap(float x, float y) {
        // shift the tap position by the video view's horizontal offset
        int offset = VideoSizeUtils.getVideoViewOffsetX(getPlayerContext());
        // Example: offset 100 and x 350 give x 250; x 80 is not past the offset and stays 80.
        if (offset > 0 && x > offset) {
            x = x - offset;
        }
        Event event = new Event("kubus://child/notification/on_control_status");
        if (lockView.isShow()) {
            // Right after an unlock the icon is still shown; the first tap then requests the learn
            // controls and leaves the icon visible instead of hiding it.
            if (!locked && unlockPending) {
                Event learnEvent = new Event("kubus://child/request/show_learn_control");
                learnEvent.data = true;
                getPlayerContext().getEventBus().post(learnEvent);
            } else {
                lockView.hideLockIcon();
                event.data = false;
                getPlayerContext().getEventBus().postSticky(event);
            }
            unlockPending = false;
        } else {
            //显示小锁
            lockView.showMode(locked);
            // True tells subscribers the controls are visible; the hide countdown then starts.
            event.data = true;
            getPlayerContext().getEventBus().postSticky(event);
            delayedHideControl();
        }
        // Course learn types stop here, after the icon handling but before the subtitle request.
        if (LearnManager.LearnType.LearnByCourses == LearnManager.getInstance().getLearnType()
                || LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType()) {
            return;
        }
        Event requestEvent = new Event("kubus://subtitle/request/set_opr_subtitle_params");
        Map<Object, Object> map = new HashMap<>();
        map.put("source", "shaoEr");
        map.put("action", "click");
        // The location carries the offset-adjusted x and the raw y.
        map.put("location", x + "," + y);
        requestEvent.data = map;
        Object b = EventRequestHelper.requestEventBody(getPlayerContext(), requestEvent);
        // Only a reply body of "1" switches to screen mode 0 and asks for the learn widget; a null
        // or any other reply does nothing more.
        if (b != null && "1".equals(b.toString())) {
            ModeManager.changeScreenMode(getPlayerContext(), 0);
            Event requestEvent2 = new Event("kubus://child/request/need_show_learn_widget");
            mPlayerContext.getEventBus().post(requestEvent2);
        }
    }

    @Override
    public void onScreenModeChanged(int mode) {
        // Every mode other than small screen posts an unlock, which resets locked to false through
        // OnScreenLockChange.
        if (ModeManager.isSmallScreen(getPlayerContext())) {
            lockView.hide();
        } else {
            unLock();
        }
    }

    @Override
    public void unLock() {
        Event event = new Event();
        event.type = "kubus://player/notification/on_screen_lock_state_changed";
        event.data = false;
        // Sticky so later subscribers read the current lock state; locked changes only when this
        // event is delivered back to OnScreenLockChange.
        getPlayerContext().getEventBus().postSticky(event);
        unlockPending = true;
        // Watch learning and every other learn type report the same unlock click to different
        // trackers.
        if (LearnManager.LearnType.LearnByWatch == LearnManager.getInstance().getLearnType()) {
            PlayDetailTracker.utControlClickStudy("fullplayer.click_unlockscreen", PlayDetailTracker.buildTrackParams(getPlayerContext()));
        } else {
            PlayDetailTracker.utControlClickLesson("fullplayer.click_unlockscreen", PlayDetailTracker.buildTrackParams(getPlayerContext()));
        }
    }

    private void lock() {
        Event event = new Event();
        event.type = "kubus://player/notification/on_screen_lock_state_changed";
        event.data = true;
        getPlayerContext().getEventBus().postSticky(event);
        if (LearnManager.LearnType.LearnByWatch == LearnManager.getInstance().getLearnType()) {
            PlayDetailTracker.utControlClickStudy("fullplayer.click_lockscreen", PlayDetailTracker.buildTrackParams(getPlayerContext()));
        } else {
            PlayDetailTracker.utControlClickLesson("fullplayer.click_lockscreen", PlayDetailTracker.buildTrackParams(getPlayerContext()));
        }
        // A fresh lock cancels any pending unlock, so the next tap on the icon hides it again.
        unlockPending = false;
    }

    @Override
    public boolean isEnable() {
        //dlna状态不能显示
        return super.isEnable() && !ModeManager.isDlna(mPlayerContext) && !ModeManager.isSmallScreen(getPlayerContext());
    }

    @Override
    public boolean isLock() {
        return locked;
    }

    @Override
    protected void onPayPageShow(Event event) {
        // Cancels the pending hide so the icon stays in its current state while the pay page is
        // up.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(eventType = {"kubus://child/notification/on_learn_play_error"}, threadMode = ThreadMode.MAIN)
    public void OnPlayError(Event event) {
        // Same cancel on a learn play error, delivered on the main thread.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLottieStart() {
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

    @Override
    public void onExposure() {
        if (LearnManager.LearnType.LearnByWatch == LearnManager.getInstance().getLearnType()) {
            PlayDetailTracker.utSendExposureStudy("fullplayer.click_" + (locked ? "lockscreen" : "unlockscreen"), PlayDetailTracker.buildTrackParams(getPlayerContext()));
        } else {
            PlayDetailTracker.utSendExposureLesson("fullplayer.click_" + (locked ? "lockscreen" : "unlockscreen"), PlayDetailTracker.buildTrackParams(getPlayerContext()));
        }
    }

    @Override
    public boolean onDoubleTap() {
        // Either way the result is false, so the gesture listener falls through to its default;
        // only the unlocked state toggles play or pause.
        if (locked) {
            return false;
        } else {
            getPlayerInstance().playOrPause();
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mPlayerContext != null && mPlayerContext.getEventBus() != null) {
            // Reads the sticky screen-mode event: Lexue course learning always starts unlocked,
            // other types lock only when its message is "initFullScreen", and with no such event
            // nothing happens.
            Event event = mPlayerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
            if (event != null) {
                if (LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType()) {
                    unLock();
                } else {
                    if ("initFullScreen".equals(event.message)) {
                        lock();
                    }
                }
            }
        }
    }
}
