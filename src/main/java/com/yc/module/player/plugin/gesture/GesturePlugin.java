/*
 * Gesture layer plugin that creates a GestureView and serves as its presenter, turning its
 * callbacks into player actions and event-bus notifications. A double tap toggles play and pause.
 * Horizontal seek scrolls (what == 1) go to a GestureSeekController outside small-screen mode, and
 * every other scroll kind is broadcast on the bus. A lock icon is shown on entering full screen
 * and hidden again after 10 seconds, unless the screen is already locked. The plugin registers on
 * the event bus in its constructor and unregisters when it receives the player destroy event.
 */
package com.yc.module.player.plugin.gesture;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.yc.foundation.util.Logger2;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.playerservice.Player;

import java.util.HashMap;
import java.util.Map;

public class GesturePlugin extends ChildAbsPlugin implements BasePresenter<GestureView>, OnInflateListener {

    private Player mPlayer;

    private GestureSeekController gestureController;

    private GestureView controlBarPlugin;

    /**
     * Mirrors the latest lock-state event. While true, entering full screen does not show the lock
     * icon.
     */
    private boolean screenLocked = false;

    private boolean scaling = false;

    /**
     * Created on the constructing thread's Looper and used only for the delayed hiding of the lock
     * icon.
     */
    private Handler mHandler;

    public GesturePlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        mPlayer = playerContext.getPlayer();
        // The view must exist before the controller and inflate listener are attached to it on the
        // next lines.
        createControlBarPlugin(playerContext);
        controlBarPlugin.setController(this);
        controlBarPlugin.setOnInflateListener(this);
        mHandler = new Handler();
        mAttachToParent = true;
        // Enables the @Subscribe methods below. onDestroy undoes this.
        this.mPlayerContext.getEventBus().register(this);
    }

    private void createControlBarPlugin(PlayerContext playerContext) {
        // A placeholder registered under this plugin's name is used when present; otherwise the
        // view is built without one.
        ViewPlaceholder controlBarHolder = playerContext.getPluginManager().getViewPlaceholder(mName);
        if (controlBarHolder != null) {
            controlBarPlugin = new GestureView(playerContext.getActivity(),
                    playerContext.getLayerManager(), mLayerId, controlBarHolder);
        } else {
            controlBarPlugin = new GestureView(mPlayerContext.getActivity(),
                    mPlayerContext.getLayerManager(), mLayerId);
        }
    }


    /**
     * Returns false on every path. Lock screen and DLNA mode suppress the play/pause toggle.
     */
    public boolean onDoubleTap() {
        if (ModeManager.isLockScreen(mPlayerContext)) {
            return false;
        }
        if (ModeManager.isDlna(mPlayerContext)) {
            return false;
        }
        //控制播放器 播放或暂停
        getPlayerInstance().playOrPause();
        return false;
    }

    public void onScrollStart(int what) {
        if (ModeManager.isDlna(mPlayerContext)) {
            return;
        }
        // Seek scrolls in small-screen mode are dropped entirely, with no seek and no event.
        // gestureController exists only after onInflate has run.
        if (what == 1) {
            if(!ModeManager.isSmallScreen(mPlayerContext)) {
                gestureController.beginSeek();
            }
        } else {
            // Other scroll kinds are broadcast with a map holding only "what". The same applies to
            // the start, move and end notifications.
            Event event = new Event("kubus://gesture/notification/on_gesture_scroll_start");
            Map<String, Integer> data = new HashMap<>(2);
            data.put("what", what);
            event.data = data;
            mPlayerContext.getEventBus().post(event);
        }
    }

    /**
     *结束缩放
     * @param fromUser
     */
    public void onScaleEnd(boolean fromUser) {
        if (scaling) {
            Event event = new Event("kubus://gesture/notification/on_gesture_scale_end");
            event.data = fromUser;
            getPlayerContext().getEventBus().post(event);
        }
    }

    public void onScrollEnd(int what) {
        if (ModeManager.isDlna(mPlayerContext)) {
            return;
        }
        if (what == 1) {
            if(!ModeManager.isSmallScreen(mPlayerContext)) {
                gestureController.endSeek();
            }
        } else {
            if (ModeManager.isDlna(mPlayerContext)) {
                return;
            }
            Event event = new Event("kubus://gesture/notification/on_gesture_scroll_end");
            Map<String, Integer> data = new HashMap<>(2);
            data.put("what", what);
            event.data = data;
            mPlayerContext.getEventBus().post(event);
        }
    }

    public void onScroll(int what, float distance) {
        if (ModeManager.isDlna(mPlayerContext)) {
            return;
        }
        if (what == 1) {
            //move
            if(!ModeManager.isSmallScreen(mPlayerContext)) {
                gestureController.seekBy(distance);
            }
        } else {
            Event event = new Event("kubus://gesture/notification/on_gesture_scroll");
            // Move events additionally carry the scroll distance under "value".
            Map<String, Object> data = new HashMap<>(2);
            data.put("what", what);
            data.put("value", distance);
            event.data = data;
            mPlayerContext.getEventBus().post(event);
            Logger2.debug("GesturePlugin", "onScroll distance:" + distance);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        controlBarPlugin.show();
        // In small screen the lock icon is hidden immediately. Otherwise it is hidden after 10000
        // ms.
        if(ModeManager.isSmallScreen(getPlayerContext())) {
            controlBarPlugin.setLockIconVisible(false);
        }else{
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(controlBarPlugin!=null){
                        controlBarPlugin.setLockIconVisible(false);
                    }
                }
            },10000);
        }
    }

    @Override
    public void onInflate() {
        // All seek gestures depend on this controller, which is bound to the inflated view.
        gestureController = new GestureSeekController(this, controlBarPlugin.getInflatedView());
    }

    public void onTouch(View view, MotionEvent event) {
        // The raw MotionEvent is forwarded unchanged as the event data.
        Event event1 = new Event("kubus://gesture/notification/on_gesture_ontouch");
        event1.data = event;
        getPlayerContext().getEventBus().post(event1);
    }

    public void onTouchRelease() {
        getNormalPlayerInstance().onPlayerViewClick();
    }

    @Override
    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        // Applies only when the player instance is a ChildVideoPlayer. Other player types leave
        // the icon untouched.
        if(PlayerInstanceManager.getInstance(getPlayerContext()) instanceof ChildVideoPlayer) {
            if(!ModeManager.isSmallScreen(getPlayerContext()) && !screenLocked) {
                PlayDetailTracker.utSendExposure("exp_lockOnFullScreen",
                        "exp_lockOnFullScreen", PlayDetailTracker.buildTrackParams(getPlayerContext()));
                controlBarPlugin.setLockIconVisible(true);
                // Each entry into full screen posts another hide without removing earlier ones,
                // which only hide the icon again.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (controlBarPlugin != null) {
                            controlBarPlugin.setLockIconVisible(false);
                        }
                    }
                }, 10000);
            }else{
                controlBarPlugin.setLockIconVisible(false);
                // A null token removes every pending runnable, including the hide posted by
                // onCreate.
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    public void onLockClick() {
        getNormalPlayerInstance().switchToFullScreen();
        Event event = new Event();
        event.type = "kubus://player/notification/on_screen_lock_state_changed";
        event.data = true;
        // Posted sticky so that subscribers registering later still see the locked state. This
        // plugin's own onScreenLockStateChange also receives it and hides the icon.
        getPlayerContext().getEventBus().postSticky(event);
        PlayDetailTracker.utControlClick("click_lockOnFullScreen",
                "click_lockOnFullScreen", PlayDetailTracker.buildTrackParams(getPlayerContext()));
    }

    @Override
    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.POSTING, sticky = true)
    public void onDestroy(Event event) {
        if(mHandler!=null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if(this.mPlayerContext!=null) {
            this.mPlayerContext.getEventBus().unregister(this);
        }
    }

    @Override
    @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenLockStateChange(Event event) {
        if(event.data!=null){
            // Event data must be a Boolean or the cast throws. A false value only clears the flag,
            // and the icon returns on the next switch to full screen.
            screenLocked = (boolean) event.data;
            if(screenLocked){
                if(controlBarPlugin!=null){
                    controlBarPlugin.setLockIconVisible(false);
                }
            }
        }
    }
}
