/*
 * Turns touch gestures reported by its gesture view into player actions and kubus event-bus
 * notifications. The constructor builds the view, binds itself as its presenter and inflate
 * listener, and registers on the bus; once the view inflates, a seek controller is built on the
 * inflated view. Mode-1 scrolls drive that seek controller outside small-screen mode, while other
 * scroll modes, touches and scale ends are posted as events, with the mode carried under "what" in
 * a map. Screen-mode and lock-state events share the lock flag and handler, and the sticky destroy
 * event clears the handler and unregisters from the bus.
 */
package com.yc.module.player.plugin.child;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.yc.foundation.util.Logger2;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.sdk.business.learn.LearnManager;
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

/**
 * 手势插件，将手势分发为播放器事件
 */
public class GesturePlugin extends ChildAbsPlugin implements BasePresenter<ChildGestureView>, OnInflateListener {

    /**
     * Bound to this plugin as presenter and inflate listener in the constructor.
     */
    private ChildGestureView gestureView;
    /**
     * Null until onInflate runs, so mode-1 seek dispatches depend on the view having been inflated
     * first.
     */
    private ChildSeekController seekController;
    /**
     * Mirrors the last lock-state event and is read by onScreenModeChange.
     */
    private boolean screenLocked = false;
    private boolean scaling = false;
    private Player mPlayer;
    /**
     * Created in the constructor, so it uses the looper of the thread that builds the plugin; all
     * its pending work is cleared on small screen, lock or destroy.
     */
    private Handler mHandler;

    public GesturePlugin(PlayerContext context, PluginConfig2 pluginConfig) {
        super(context, pluginConfig);
        mPlayer = context.getPlayer();
        // super has already set mName and mLayerId, which createGestureView uses to look up a
        // placeholder and the layer.
        createGestureView(context);
        gestureView.bindPresenter(this);
        gestureView.setOnInflateListener(this);
        mHandler = new Handler();

        mAttachToParent = true;
        (mPlayerContext).getEventBus().register(this);
    }

    private void createGestureView(PlayerContext context) {
        // A placeholder registered under the plugin name is handed to the view for lazy inflation;
        // without one the view is created on the layer alone.
        ViewPlaceholder viewPlaceholder = context.getPluginManager().getViewPlaceholder(mName);
        if (viewPlaceholder != null) {
            gestureView = new ChildGestureView(context.getActivity(), context.getLayerManager(), mLayerId, viewPlaceholder);
        } else {
            gestureView = new ChildGestureView(mPlayerContext.getActivity(), mPlayerContext.getLayerManager(), mLayerId);
        }
    }

    /**
     * The result is false on every path, so the view falls back to the detector's default; when
     * LearnManager is enabled nothing happens, and during the two course learning types the tap
     * does not toggle playback either.
     */
    public boolean onDoubleTap() {
        if (LearnManager.isEnabled()) {
            return false;
        }
        //上课时禁用双击屏事件
        if(LearnManager.LearnType.LearnByCourses != LearnManager.getInstance().getLearnType() &&
                LearnManager.LearnType.LearnByCoursesLexue != LearnManager.getInstance().getLearnType()) {
            getPlayerInstance().playOrPause();
        }
        return false;
    }

    public void dispatchScrollStart(int mode) {

        // Dlna 模式下的手势没用
        if (ModeManager.isDlna(mPlayerContext)) return;

        // Mode 1 is the horizontal seek swipe and is ignored on the small screen; every other mode
        // is broadcast on the bus with its number.
        if (mode == 1) {          // seek 手势
            if(!ModeManager.isSmallScreen(mPlayerContext)) {
                seekController.beginSeek();
            }
        }else{
            Event event = new Event("kubus://gesture/notification/on_gesture_scroll_start");
            Map<Object, Object> map = new HashMap<Object, Object>(2);
            map.put("what", mode);
            event.data = map;
            mPlayerContext.getEventBus().post(event);
        }
    }

    /**
     * Posts only while scaling is true; the event data is the enlarge flag itself, not a map.
     */
    public void dispatchScaleEnd(boolean enlarge) {
        if (scaling){
            Event event = new Event("kubus://gesture/notification/on_gesture_scale_end");
            event.data = enlarge;
            getPlayerContext().getEventBus().post(event);
        }
    }

    public void dispatchScrollEnd(int mode) {

        // Dlna 模式下的手势没用
        if (ModeManager.isDlna(mPlayerContext)) return;

        if (mode == 1) {          // seek 手势
            if(!ModeManager.isSmallScreen(mPlayerContext)) {
                seekController.endSeek();
            }
        } else {

            // dlna 不再进行 swipe 手势
            if (ModeManager.isDlna(mPlayerContext)) return;

            Event event = new Event("kubus://gesture/notification/on_gesture_scroll_end");
            Map<Object, Object> map = new HashMap<Object, Object>(2);
            map.put("what", mode);
            event.data = map;
            mPlayerContext.getEventBus().post(event);
        }
    }

    /**
     * distancePer is passed through unchanged, either to the seek controller or as "value" beside
     * "what" in the posted map.
     */
    public void dispatchScroll(int mode, float distancePer) {
        // Dlna 模式下的手势没用
        if (ModeManager.isDlna(mPlayerContext)) return;

        if (mode == 1) {          // seek 手势
            if (!ModeManager.isSmallScreen(mPlayerContext)) {
                seekController.scrollSeek(distancePer);
            }
        }else{
            Event event = new Event("kubus://gesture/notification/on_gesture_scroll");
            Map<Object, Object> map = new HashMap<Object, Object>(2);
            map.put("what", mode);
            map.put("value", distancePer);
            event.data = map;
            mPlayerContext.getEventBus().post(event);
            Logger2.debug("GesturePlugin", "onScroll distance:"+distancePer);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gestureView.show();
    }

    @Override
    public void onInflate() {
        // Built here because it needs the inflated view, which does not exist before inflation.
        seekController = new ChildSeekController(this, gestureView.getInflatedView());
    }

    /**
     * Forwards the raw MotionEvent as event data; the view argument is not used.
     */
    public void dispatchTouch(View v, MotionEvent event) {
        Event kubusEvent = new Event("kubus://gesture/notification/on_gesture_ontouch");
        kubusEvent.data = event;
        getPlayerContext().getEventBus().post(kubusEvent);
    }

    public void handleLockClick() {
        getNormalPlayerInstance().onPlayerViewClick();
    }

    @Override
    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", threadMode = ThreadMode.POSTING, priority = 1)
    public void onScreenModeChange(Event event) {
        if (PlayerInstanceManager.getInstance(getPlayerContext()) instanceof ChildVideoPlayer) {
            // Only for a ChildVideoPlayer instance: entering small screen or being locked drops
            // every pending handler message, otherwise a full-screen lock exposure is tracked.
            if (ModeManager.isSmallScreen(getPlayerContext()) || screenLocked == true) {
                mHandler.removeCallbacksAndMessages(null);
            }else {
                PlayDetailTracker.utSendExposure(
                        "exp_lockOnFullScreen",
                        "exp_lockOnFullScreen",
                        PlayDetailTracker.buildTrackParams(getPlayerContext()));
            }
        }
    }

    @Override
    @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed", threadMode = ThreadMode.POSTING, priority = 1)
    public void onScreenLockStateChange(Event event) {
        if (event.data != null) {
            // data must be a Boolean; null data leaves the previous lock state in place.
            screenLocked = (boolean) event.data;
            if (screenLocked == true) {
                ChildGestureView lockedView = gestureView;
            }
        }
    }

    @Override
    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", threadMode = ThreadMode.POSTING, priority = 1, sticky = true)
    public void onDestroy(Event event) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().unregister(this);
        }
    }
}
