/*
 * Builds the gesture view, can pre-inflate its placeholder asynchronously, and registers itself on
 * the player event bus. The public gesture methods each check conditions such as lock screen,
 * DLNA, kukan mode and a showing ad, then post a kubus notification. The exception is a
 * single-pointer scroll with what 1, which drives SeekGestureController instead. Two-pointer
 * scrolls become separate pointer-count events, and only when a switch allows them. onInflate
 * creates the seek controller and a hidden pick view next to the gesture view, and once a
 * pick-window setting makes that view visible its horizontal drags are posted as fractions of its
 * width.
 */
package com.youku.oneplayerbase.plugin.gesture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneconfigcenter.ConfigCenterManager;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.player.util.PreferenceUtils;
import com.youku.player2.util.PlayerOrangeConfig;
import com.youku.player2.util.PlayerStateHelper;
import com.youku.player2.util.PlayerSwitchUtils;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.Player;
import com.youku.tinywindow.TinyWindowManager;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 手势插件
 * 1、支持单点手势（点击，点击滑动等）
 * 2、支持双点手势
 */
public class GesturePlugin extends AbsPlugin implements OnInflateListener, GestureContract.Presenter<GestureView> {

    protected GestureView gestureView;
    /**
     * Null until onInflate runs, and every seek path with what 1 uses it.
     */
    private SeekGestureController gestureAdjuster;
    /**
     * Starts true and is replaced in onInflate by a stored preference, and it gates only
     * postScaleEnd.
     */
    private boolean zoomEnabled = true;
    /**
     * Created in onInflate and starts GONE. It becomes visible, and is moved and sized, only
     * through updatePickWindow.
     */
    private View pickView;

    private Player mPlayer;

    /**
     * 是否 Scroll 中
     */
    private boolean scrolling = false;

    /**
     * gestureView is created before initPlaceholder because the async inflate listener shows it.
     * The plugin registers on the bus last, after its view and presenter binding are in place.
     */
    public GesturePlugin(PlayerContext playerContext, PluginConfig2 pluginConfig2) {
        super(playerContext, pluginConfig2);
        mPlayer = playerContext.getPlayer();
        ViewPlaceholder viewPlaceholder = mPlayerContext.getPluginManager().getViewPlaceholder(mName);
        gestureView = new GestureView(mPlayerContext.getActivity(), mPlayerContext.getLayerManager(), mLayerId,
                R.layout.oneplayerbase_gesture_view, viewPlaceholder);
        initPlaceholder(viewPlaceholder);
        gestureView.bindPresenter(this);
        gestureView.setOnInflateListener(this);
        mAttachToParent = true;
        getPlayerContext().getEventBus().register(this);
    }

    private void initPlaceholder(ViewPlaceholder viewPlaceholder) {
        // The async path needs the config value to be "1" (also the default) and a placeholder to
        // exist; otherwise the view counts as ready at once.
        if ("1".equals(ConfigCenterManager.getInstance().getConfig("player_plugin_view_opt_config", "oneplayerbase_gesture_view", "1")) && viewPlaceholder != null) {
            viewPlaceholder.setDebug(AppInfoProvider2.isDebuggable());
            viewPlaceholder.setAsyncInflateListener(new ViewPlaceholder.AsyncInflateListener() {


                @Override
                public void onAsyncInflateFinish() {
                    inflateReady = true;
                    // If onRealVideoStart came before inflation finished, it left a pending
                    // marker, so the view is shown now.
                    if (pendingShow != null) {
                        gestureView.show();
                    }
                }
            });
            viewPlaceholder.asyncPreInflate();
        } else {
            this.inflateReady = true;
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        // Reacts only while the view is shown. Modes 0 and 2 pass true to setLayout, mode 1 passes
        // false, and other modes or a null mode leave the layout as it is.
        if (gestureView.isShow()) {
            Integer mode = (Integer) event.data;
            if (mode != null) {
                switch (mode) {
                    case 0:
                    case 2:
                        gestureView.setLayout(true);
                        break;
                    case 1:
                        gestureView.setLayout(false);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Subscribe(eventType = "on_gesture_window_seek_action_up")
    public void onGestureWindowSeekActionUp(Event event) {
        // Ends the seek only when a single-pointer scroll set the flag.
        if (scrolling) {
            gestureAdjuster.endSeek();
        }
    }

    public void postFlipNext() {
        Event event = new Event("kubus://gesture/notification/request/on_touch_flip_next");
        mPlayerContext.getEventBus().post(event);
    }

    public void postFlipPrevious() {
        Event event = new Event("kubus://gesture/notification/request/on_touch_flip_pre");
        mPlayerContext.getEventBus().post(event);
    }

    public void onLongPress(MotionEvent data) {
        if (PlayerUtils3.isKukanMode(mPlayerContext)) {
            return;
        }
        Event event = new Event("kubus://gesture/notification/on_gesture_long_press");
        event.data = data;
        mPlayerContext.getEventBus().post(event);
    }

    /**
     * 触发gesture中touchevent cancel
     */
    public void postTouchEventCancel(MotionEvent data) {
        if (PlayerUtils3.isKukanMode(mPlayerContext)) {
            return;
        }
        Event event = new Event("kubus://player/notification/request/on_touch_event_cancel");
        event.data = data;
        mPlayerContext.getEventBus().post(event);
    }

    public void postSingleTap() {
        // Suppressed only when the no-gesture-during-ads config is on and an ad is showing at the
        // same time.
        if (!(PlayerOrangeConfig.isAdNoGestureEnabled() && PlayerStateHelper.isAdShowing(mPlayerContext))) {
            mPlayerContext.getEventBus().post(new Event("kubus://gesture/notification/on_gesture_single_tap"));
        }
    }

    /**
     * Returns false on every path, so the result does not show whether the double-tap event was
     * posted. The lock screen, DLNA, kukan mode and ad checks each stop the post.
     */
    public boolean onDoubleTap() {
        if (ModeManager.isLockScreen(mPlayerContext)) {
            return false;
        }

        if (ModeManager.isDlna(mPlayerContext)) {
            return false;
        }

        if (PlayerUtils3.isKukanMode(mPlayerContext)) {
            return false;
        }

        if (PlayerOrangeConfig.isAdNoGestureEnabled() && PlayerStateHelper.isAdShowing(mPlayerContext)) {
            return false;
        }

        mPlayerContext.getEventBus().post(new Event("kubus://gesture/notification/on_gesture_double_tap"));
        return false;
    }

    /**
     * event.data = Map<String,Object>:
     * what -> 手势类型，1 为拖动进度
     * type -> MotionEvent，2个手指时附带
     */
    public void onScrollBegin(int what, MotionEvent type) {
        // isGestureEnabled returns true here, so this guard stops nothing unless that method is
        // overridden.
        if (what == 1 && !isGestureEnabled()) {
            return;
        }
        if (PlayerUtils3.isKukanMode(mPlayerContext)) {
            return;
        }
        if (PlayerOrangeConfig.isAdNoGestureEnabled() && PlayerStateHelper.isAdShowing(mPlayerContext)) {
            return;
        }

        // A two-pointer start clears the seek flag and returns before any seek begins. The event
        // carrying the MotionEvent goes out only when the double-pointer switch is on.
        if (type != null && type.getPointerCount() == 2) {
            scrolling = false;
            if (PlayerSwitchUtils.isDoublePointerScrollEnabled()) {
                Event event = new Event("kubus://player/notification/on_gesture_scroll_pointer_counts_start");
                Map<String, Object> map = new HashMap<>();
                map.put("what", what);
                map.put("type", type);
                event.data = map;
                mPlayerContext.getEventBus().post(event);
            }
            return;
        }
        // A single-pointer start sets the flag for any what, but only what 1 starts a seek.
        scrolling = true;
        Event event = new Event("kubus://gesture/notification/on_gesture_scroll_start");
        Map<String, Object> map = new HashMap<>();
        map.put("what", what);
        event.data = map;
        mPlayerContext.getEventBus().post(event);

        if (what == 1) {
            gestureAdjuster.startSeek();
        }
    }

    public void postScaleEnd(boolean valid) {
        if (PlayerUtils3.isKukanMode(mPlayerContext)) {
            return;
        }
        if (zoomEnabled) {
            Event event = new Event("kubus://gesture/notification/on_gesture_scale_end");
            // The validity flag is posted as the event data.
            event.data = valid;
            getPlayerContext().getEventBus().post(event);
        }
    }


    public void onScrollEnd(int what, MotionEvent type) {
        if (what == 1 && !isGestureEnabled()) {
            return;
        }
        if (PlayerUtils3.isKukanMode(mPlayerContext)) {
            return;
        }
        if (PlayerOrangeConfig.isAdNoGestureEnabled() && PlayerStateHelper.isAdShowing(mPlayerContext)) {
            return;
        }

        if (type != null && type.getPointerCount() == 2) {
            if (PlayerSwitchUtils.isDoublePointerScrollEnabled()) {
                Event event = new Event("kubus://player/notification/on_gesture_scroll_pointer_counts_end");
                Map<String, Object> map = new HashMap<>();
                map.put("what", what);
                map.put("type", type);
                event.data = map;
                mPlayerContext.getEventBus().post(event);
            }
            return;
        }

        // Posted for every what on a single-pointer end, while endSeek runs only for what 1 after
        // a single-pointer start.
        Event event = new Event("kubus://gesture/notification/on_gesture_scroll_end");
        Map<String, Object> map = new HashMap<>();
        map.put("what", what);
        event.data = map;
        mPlayerContext.getEventBus().post(event);

        if (what == 1 && scrolling) {
            gestureAdjuster.endSeek();
        }
    }


    public void onScrollProgress(int what, float distance, int forward, MotionEvent type) {
        if (what == 1 && !isGestureEnabled()) {
            return;
        }

        if (PlayerUtils3.isKukanMode(mPlayerContext)) {
            return;
        }

        if (PlayerOrangeConfig.isAdNoGestureEnabled() && PlayerStateHelper.isAdShowing(mPlayerContext)) {
            return;
        }

        if (LogUtils2.DEBUG) {
            LogUtils2.d("GesturePlugin", "onScroll distance:" + distance);
        }


        // Two-pointer progress never reaches the seek controller, and it is dropped entirely when
        // the double-pointer switch is off.
        if (type != null && type.getPointerCount() == 2) {

            if (PlayerSwitchUtils.isDoublePointerScrollEnabled()) {
                Event event = new Event("kubus://player/notification/on_gesture_scroll_pointer_counts");
                Map<String, Object> map = new HashMap<>();
                map.put("what", what);
                map.put("value", distance);
                map.put("type", type);
                event.data = map;
                mPlayerContext.getEventBus().post(event);
            }
            return;
        }

        // The small screen always passes 0 as forward: with distance 30 and forward 1, it calls
        // onScrollSeek(30, 0). Any other what, or what 1 without an active single-pointer start,
        // is posted as a scroll event instead.
        if (what == 1 && scrolling) {
            if (ModeManager.isSmallScreen(mPlayerContext)) {
                gestureAdjuster.onScrollSeek(distance, 0);
            } else {
                gestureAdjuster.onScrollSeek(distance, forward);
            }
        } else {
            Event event = new Event("kubus://gesture/notification/on_gesture_scroll");
            Map<String, Object> map = new HashMap<>();
            map.put("what", what);
            map.put("value", distance);
            map.put("type", type);
            event.data = map;
            mPlayerContext.getEventBus().post(event);
        }

    }


    /**
     * Set by initPlaceholder on the sync path or by the async inflate callback.
     */
    private boolean inflateReady;
    /**
     * Any non-null value marks a show deferred by onRealVideoStart.
     */
    private Object pendingShow;

    /**
     * The holder view's parent must be a ViewGroup, because the pick view is added to it as a
     * sibling of the gesture view.
     */
    @Override
    public void onInflate() {
        zoomEnabled = PreferenceUtils.getPreferenceBoolean("isHaveZoomGesture", true);
        gestureAdjuster = new SeekGestureController(this, gestureView.getInflatedView());
        this.mHolderView = gestureView.getInflatedView();

        pickView = new View(mContext);
        pickView.setVisibility(View.GONE);
        pickView.setOnTouchListener(new View.OnTouchListener() {

            // Raw screen X from the last DOWN or MOVE event.
            private int lastX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getRawX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = x;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // lastX moves on even while the view is hidden, so hidden drags do not
                        // pile up into one jump once it turns visible. Returning true keeps the
                        // move stream coming.
                        float move = x - lastX;
                        if (v.getVisibility() == View.VISIBLE) {
                            postPickMove(move);
                        }
                        lastX = x;
                        break;
                }
                return true;
            }
        });
        ((ViewGroup) mHolderView.getParent()).addView(pickView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void postPickMove(float move) {
        Event event = new Event("kubus://player/interaction/pick_move");
        // Movement as a fraction of the pick view width: 50 pixels on a 200-pixel view gives 0.25.
        // Because this is float division, a zero width gives infinity or NaN instead of throwing.
        event.data = move / pickView.getWidth();
        mPlayerContext.getEventBus().post(event);
    }

    /**
     * Public and constant, so it is the hook that the what 1 guards depend on.
     */
    public boolean isGestureEnabled() {
        return true;
    }


    public void postOnTouch(View v, MotionEvent event) {
        Event kubusEvent = new Event("kubus://gesture/notification/on_gesture_ontouch");
        kubusEvent.data = event;
        getPlayerContext().getEventBus().post(kubusEvent);
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_real_video_start"},
            threadMode = ThreadMode.MAIN,
            priority = 1
    )
    public void onRealVideoStart(Event event) {
        // When the view is not yet inflated or a tiny window is showing, only the pending marker
        // is set, and the async inflate callback later shows the view.
        if (inflateReady && !TinyWindowManager.getInstance().isTinyWindowShowing()) {
            gestureView.show();
        } else {
            pendingShow = new Object();
        }

    }

    @Subscribe(
            eventType = "kubus://player/interaction/pick_window_setting",
            threadMode = ThreadMode.POSTING
    )
    public void updatePickWindow(Event event) {
        // Map keys are optional and each one is applied only when it holds an Integer. enable 1
        // makes the view visible and any other Integer hides it. left and top apply only to
        // FrameLayout params.
        if (event.data instanceof Map && pickView != null) {
            Object enable = ((Map) event.data).get("enable");
            if (enable instanceof Integer) {
                if (1 == (Integer) enable) {
                    pickView.setVisibility(View.VISIBLE);
                } else {
                    pickView.setVisibility(View.GONE);
                }
            }

            ViewGroup.LayoutParams layoutParams = pickView.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                Object left = ((Map) event.data).get("left");
                if (left instanceof Integer)
                    ((FrameLayout.LayoutParams) layoutParams).leftMargin = (Integer) left;
                Object top = ((Map) event.data).get("top");
                if (top instanceof Integer)
                    ((FrameLayout.LayoutParams) layoutParams).topMargin = (Integer) top;
            }
            Object height = ((Map) event.data).get("height");
            if (height instanceof Integer) {
                // Width follows the video's aspect ratio: height 180 on a 1920x1080 video gives
                // 180*1920/1080 = 320. A zero video height throws ArithmeticException, and the
                // catch falls back to 16:9, which gives 180*16/9 = 320.
                layoutParams.height = (Integer) height;
                try {
                    int width = mPlayer.getVideoWidth();
                    int height2 = mPlayer.getVideoHeight();
                    layoutParams.width = (int) height * width / height2;
                } catch (Exception e) {
                    layoutParams.width = ((Integer) height).intValue() * 16 / 9;
                }

            }

            pickView.setLayoutParams(layoutParams);

            if (LogUtils2.DEBUG) {
                LogUtils2.d("GesturePlugin", "pickView " + pickView);
            }
        }
    }


}
