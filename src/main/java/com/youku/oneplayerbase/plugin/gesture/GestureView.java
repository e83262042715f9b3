/*
 * Turns raw touches on the player's gesture layer into player actions such as flips, scroll modes,
 * taps, long presses and pinch zoom. onTouch filters each MotionEvent first: three or more
 * pointers cancel the gesture, a fast one-finger horizontal fling flips to next or previous, and a
 * second finger going down or up starts or ends a pinch. Events that get past these filters go to
 * a GestureDispatcher, whose inner GestureListener classifies taps, long presses, scrolls and
 * scale steps and reports them to the bound GesturePlugin. Touch state such as mMode, longPressed,
 * handlingFlipping, twoFingersFast and the velocity tracker is shared by onTouch and the listener
 * and is reset on ACTION_DOWN and ACTION_UP. Zoom is driven by kubus events posted on the player's
 * event bus, which is also asked whether the player is full screen and what the current zoom scale
 * is.
 */
package com.youku.oneplayerbase.plugin.gesture;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.middlewareservice.provider.youku.mode.ElderModeProviderProxy;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.player2.util.PlayerConfig;
import com.youku.player2.util.PlayerOrangeConfig;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Gesture View 处理
 */

public class GestureView extends LazyInflatedView implements
        View.OnTouchListener,
        GestureContract.View {

    private static transient IpChange $ipChange;

    /**
     * Tag for logging.
     */
    private static final String TAG = "GestureView";
    /**
     * Sent as the data of the zoom_set_max_scale event each time a full-screen pinch starts; being
     * static, a change here applies to every instance.
     */
    public static float maxZoomScale = 4;
    public static float defaultZoomScale = 1;
    /**
     * 普通手势
     */
    private GestureDispatcher detector;
    /**
     * Pixel distance between the first two pointers, recorded when the second finger goes down and
     * reset to 0 on ACTION_DOWN; compared with the distance at second-finger up to detect a pinch.
     */
    private double initialPinchDistance;
    private GesturePlugin presenter;
    /**
     * Counts onScroll callbacks since the last ACTION_UP; the first three are ignored so that
     * small jitters do not fix a scroll mode.
     */
    private int scrollCount = 0;

    /**
     * Set to INVALID_MODE by onDown and fixed at most once per gesture by onScroll; while it is
     * not INVALID_MODE, flip detection is skipped, and at ACTION_UP a chosen mode is passed to
     * onScrollEnd.
     */
    private int mMode;// 滚动 水平滚动 垂直方向滚动

    /**
     * Created lazily, cleared on ACTION_DOWN, and recycled and nulled on ACTION_UP; onTouch reads
     * it for flip detection and onScroll reads its X velocity.
     */
    private VelocityTracker mVelocityTracker = null;

    /**
     * 是否长按
     */
    private boolean longPressed;
    /***
     * 无效手势
     */
    private final int INVALID_MODE = -1;
    /**
     * 是否正在执行两指快进
     */
    private boolean twoFingersFast;
    /**
     * 缩放是否变化过
     */
    private boolean zoomChanged;
    /**
     * 是否正在处理左右flipping touch
     */
    private boolean handlingFlipping;
    /**
     * flipping touch判别阈值
     */
    private final int flipThresholdDp = 1100;
    /**
     * Starts at Integer.MAX_VALUE so that no fling can reach it before onInflate converts
     * flipThresholdDp to pixels per second.
     */
    private int flipThresholdPx = Integer.MAX_VALUE;
    private boolean flipEnabled = false;

    /**
     * Set on ACTION_DOWN and cleared when two fingers lift without zoom; while false, onTouch
     * returns false and no longer feeds the detector.
     */
    private boolean gestureActive;

    /**
     * Read from config in onInflate; onTouch forces it to false once multi-screen mode is seen,
     * and only a new inflation reads the config again.
     */
    private boolean zoomEnabled = true;// 是否能使用手势做其他 如缩放

    public GestureView(Context context, ILMLayerManager<ViewGroup> layerManager,
                       String layerId, int viewId, ViewPlaceholder placeholder) {
        super(context, layerManager, layerId, viewId, placeholder);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        bindPresenter((GesturePlugin) presenter);
    }

    /**
     * Must run before onInflate, because onInflate and most methods below dereference presenter
     * without a null check.
     */
    public void bindPresenter(GesturePlugin presenter) {
        if (AndroidInstantRuntime.support($ipChange, "2605")) {
            $ipChange.ipc$dispatch("2605", new Object[]{this, presenter});
        } else {
            this.presenter = presenter;
        }
    }

    @Override
    protected void onInflate(View inflatedView) {
        if (AndroidInstantRuntime.support($ipChange, "2538")) {
            $ipChange.ipc$dispatch("2538", new Object[]{this, inflatedView});
            return;
        }
        // With no context the detector stays null, so onTouch consumes every event without acting
        // on it.
        if (getContext() == null) {
            return;
        }
        this.detector = new GestureDispatcher(getContext(),
                new GestureListener());
        inflatedView.setOnTouchListener(this);
        // Called after inflation so that setLayout's isInflated check passes and the margins are
        // applied at once.
        setLayout(ModeManager.isSmallScreen(presenter.getPlayerContext()));

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, at density
        // 2.75, 1100 × 2.75 = 3025, plus 0.5 truncates to 3025 px/s.
        flipThresholdPx = (int) (flipThresholdDp * dm.density + 0.5f);
        flipEnabled = PlayerOrangeConfig.isFlipSeekEnabled();

        zoomEnabled = PlayerConfig.isPlayerZoomGestureEnabled();
        inflatedView.setTag(R.id.auto_test_view_tag, "fullplayer.gestureview");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (AndroidInstantRuntime.support($ipChange, "2543")) {
            return ((Boolean) $ipChange.ipc$dispatch("2543",
                    new Object[]{this, v, event})).booleanValue();
        }
        if (detector == null) {
            return true;
        }
        // The presenter sees every event before any filtering, including those that are cancelled
        // just below.
        presenter.postOnTouch(v, event);
        int pointerCount = event.getPointerCount();
        // Three or more pointers end the gesture: a synthetic ACTION_CANCEL at the same point
        // makes the detector drop pending taps and long presses, and the presenter is told of the
        // cancel.
        if (pointerCount >= 3) {
            MotionEvent motionEvent = MotionEvent.obtain(event.getDownTime(),
                    event.getEventTime(), MotionEvent.ACTION_CANCEL,
                    event.getX(), event.getY(), event.getMetaState());
            detector.onTouchEvent(motionEvent);
            // The event from obtain is owned here, so it is recycled once the detector is done
            // with it.
            motionEvent.recycle();
            presenter.postTouchEventCancel(event);
            return false;
        }
        // 多屏模式下 不能使用手势做其他功能 如缩放等
        if (presenter != null && ModeManager.isInMultiScreenMode(presenter.getPlayerContext())) {
            zoomEnabled = false;
        }

        // ACTION_MOVE uses the tracker without a null check, so this guarantees it exists even if
        // no ACTION_DOWN reached this view after the last ACTION_UP recycled it.
        initVelocityTrackerIfNotExists();

        // Switches on the unmasked action, so only DOWN, MOVE and UP of the gesture as a whole
        // match; pointer actions are handled below with ACTION_MASK.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "ACTION_DOWN");
                }
                gestureActive = true;
                longPressed = false;
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(event);
                handlingFlipping = false;
                initialPinchDistance = 0;
                zoomChanged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "ACTION_MOVE");
                }
                mVelocityTracker.addMovement(event);
                // Units of 1000 give pixels per second, the same unit as flipThresholdPx.
                mVelocityTracker
                        .computeCurrentVelocity(1000);
                // A flip is only checked for one finger, before any scroll mode or long press has
                // claimed the gesture; handlingFlipping makes it fire at most once per gesture.
                if (pointerCount == 1 && !handlingFlipping && mMode == INVALID_MODE && !longPressed) {
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    int velocityY = (int) mVelocityTracker.getYVelocity();
                    if (LogUtils2.DEBUG) {
                        LogUtils2.d(TAG, "--MotionEvent.ACTION_MOVE---  velocityX:" + velocityX + "   velocityY:" + velocityY);
                    }
                    // The horizontal speed must dominate and reach the threshold; for example,
                    // with vx = -3500, vy = 800 and a threshold of 3300, postFlipPrevious is
                    // called, while vx = 3500 would call postFlipNext.
                    if (flipEnabled && Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) >= flipThresholdPx) {
                        if (LogUtils2.DEBUG) {
                            LogUtils2.d(TAG, "mHandlingFlippingTouching = true");
                        }
                        handlingFlipping = true;
                        if (velocityX > 0) {
                            presenter.postFlipNext();
                        } else {
                            presenter.postFlipPrevious();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:// 手势输入结束
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "ACTION_UP");
                }
                scrollCount = 0;
                recycleVelocityTracker();
                // onScrollEnd is called when a scroll mode was chosen, and in elder mode it is
                // called even when mMode is still INVALID_MODE.
                if (mMode != INVALID_MODE || ElderModeProviderProxy.isElderMode()) {
                    presenter.onScrollEnd(mMode,  event);
                }
                handlingFlipping = false;
                longPressed = false;
                twoFingersFast = false;
                break;
        }
        // Pointer actions carry the pointer index in the upper bits, so they are compared after
        // masking; pointerCount 2 means this is the second finger landing.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN
                && 2 == pointerCount) {

            initialPinchDistance = getPinchDistance(event);
            // Zoom runs only when enabled and the event bus reports full screen; otherwise the
            // detector's scaling and scrolling are both turned off for this pinch.
            boolean zooming = zoomEnabled && isFullScreen();
            detector.setScaleEnabled(zooming);
            detector.setScrollEnabled(zooming);
            if (zooming) {
                applyMaxZoomScale();// 设置最大缩放倍数
                startZoom();// 通知开始缩放
            }
            zoomChanged = false;
            // While twoFingersFast is true, onScroll forwards progress only for mode 4.
            twoFingersFast = zooming;
            // The pointer-down is consumed here and never reaches the detector.
            return true;
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
                && 2 == pointerCount) {

            // When not zoomed, the rest of the gesture is kept from the detector, and a spread
            // change above 100 dp counts as a pinch; at density 2 that is 200 px, so a pinch from
            // 300 px to 550 px is a pinch-out.
            if (!isZoomed()) {
                gestureActive = false;
                if (Math.abs(getPinchDistance(event) - initialPinchDistance) > dp2px(100)) {
                    boolean isPinchOut = getPinchDistance(event) > initialPinchDistance;
                    boolean isFullScreen = ModeManager.isFullScreen(presenter.getPlayerContext());
                    // The reduced condition skips postScaleEnd only when ModeManager reports full
                    // screen, the event bus does not, zoom is enabled, the pinch is inward and the
                    // device is not a pad.
                    if (isFullScreen && !isFullScreen() && zoomEnabled && (!isFullScreen || !isPinchOut) && !DeviceInfoProvider.isPad()) {

                    } else {
                        presenter.postScaleEnd(isPinchOut);
                    }
                }
            }
            // endZoom is sent if the view is still zoomed, or if a scale step happened in full
            // screen even when it ended back at scale 1.
            if (zoomEnabled && ((isFullScreen() && zoomChanged) || isZoomed())) {
                endZoom();
            }
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        // After a non-zoom pinch release, nothing more is passed to the detector until the next
        // ACTION_DOWN.
        if (!gestureActive) {
            return false;
        }
        return detector.onTouchEvent(event);
    }

    private float dp2px(float dpValue) {
        if (AndroidInstantRuntime.support($ipChange, "2464")) {
            return ((Float) $ipChange.ipc$dispatch("2464",
                    new Object[]{this, new Float(dpValue)})).floatValue();
        }
        // Uses the system display metrics rather than the view's context, so the result follows
        // the device density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                Resources.getSystem().getDisplayMetrics());
    }

    private void initVelocityTrackerIfNotExists() {
        if (AndroidInstantRuntime.support($ipChange, "2533")) {
            $ipChange.ipc$dispatch("2533", new Object[]{this});
        } else if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Release the velocity tracker
     */
    private void recycleVelocityTracker() {
        if (AndroidInstantRuntime.support($ipChange, "2600")) {
            $ipChange.ipc$dispatch("2600", new Object[]{this});
            return;
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Euclidean distance between pointers 0 and 1; for example, dx 300 and dy 400 give 500.
     * Callers must pass an event with at least two pointers.
     */
    private double getPinchDistance(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "2462")) {
            return ((Double) $ipChange.ipc$dispatch("2462",
                    new Object[]{this, event})).doubleValue();
        }
        float deltaX = Math.abs(event.getX(0) - event.getX(1));
        float deltaY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    @Override
    public void setLayout(boolean smallScreen) {
        if (AndroidInstantRuntime.support($ipChange, "2602")) {
            $ipChange.ipc$dispatch("2602", new Object[]{this, new Boolean(smallScreen)});
            return;
        }
        // Does nothing before inflation; on a non-small screen with a wide display it insets the
        // view by the oneplayerbase_40px dimension top and bottom and by oneplayerbase_80px on the
        // sides, otherwise all four margins are cleared.
        if (isInflated()) {
            if (!smallScreen && isWideAspectRatio()) {
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "手势View  设置手势安全区域");
                }
                ((ViewGroup.MarginLayoutParams) mInflatedView.getLayoutParams()).topMargin = (int) getContext().getResources().getDimension(R.dimen.oneplayerbase_40px);
                ((ViewGroup.MarginLayoutParams) mInflatedView.getLayoutParams()).bottomMargin = (int) getContext().getResources().getDimension(R.dimen.oneplayerbase_40px);
                ((ViewGroup.MarginLayoutParams) mInflatedView.getLayoutParams()).leftMargin = (int) getContext().getResources().getDimension(R.dimen.oneplayerbase_80px);
                ((ViewGroup.MarginLayoutParams) mInflatedView.getLayoutParams()).rightMargin = (int) getContext().getResources().getDimension(R.dimen.oneplayerbase_80px);
            } else {
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "手势View  不设置安全区域");
                }
                ((ViewGroup.MarginLayoutParams) mInflatedView.getLayoutParams()).topMargin = 0;
                ((ViewGroup.MarginLayoutParams) mInflatedView.getLayoutParams()).bottomMargin = 0;
                ((ViewGroup.MarginLayoutParams) mInflatedView.getLayoutParams()).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) mInflatedView.getLayoutParams()).rightMargin = 0;
            }
        }
    }

    public boolean isWideAspectRatio() {
        if (AndroidInstantRuntime.support($ipChange, "2537")) {
            return ((Boolean) $ipChange.ipc$dispatch("2537",
                    new Object[]{this})).booleanValue();
        }
        // Without a presenter, context or activity the display is treated as not wide.
        if (presenter == null || presenter.getPlayerContext() == null || presenter.getPlayerContext().getActivity() == null) {
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        int heightPixels;
        int widthPixels;
        WindowManager wm = (WindowManager) presenter.getPlayerContext().getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        int oldHeightPixel = metrics.heightPixels;
        int oldWidthPixel = metrics.widthPixels;
        // Swaps the sides so that the long side is always the width, which makes the result the
        // same in portrait and landscape.
        if (oldHeightPixel > oldWidthPixel) {
            heightPixels = oldWidthPixel;
            widthPixels = oldHeightPixel;
        } else {
            heightPixels = oldHeightPixel;
            widthPixels = oldWidthPixel;
        }
        float deviceAspectRatio = 1f * widthPixels / heightPixels;
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "deviceAspectRatio" + deviceAspectRatio);
        }
        // Strictly wider than 16:9 counts as wide; for example, 2340×1080 gives about 2.17 (true),
        // while 1920×1080 equals 16:9 and gives false.
        return deviceAspectRatio > 16f / 9;
    }

    public boolean isFullScreen() {
        if (AndroidInstantRuntime.support($ipChange, "2535")) {
            return ((Boolean) $ipChange.ipc$dispatch("2535",
                    new Object[]{this})).booleanValue();
        }
        PlayerContext playerContext = presenter.getPlayerContext();
        if (playerContext != null) {
            // Reads e.data right after the post, so the answer depends on a handler filling it
            // during the post; a missing context or non-Boolean data gives false.
            Event e = new Event("kubus://player/video/is_full_screen");
            playerContext.getEventBus().post(e);
            if (e.data instanceof Boolean) {
                return ((Boolean) e.data).booleanValue();
            }
        }
        return false;
    }

    public void applyMaxZoomScale() {
        if (AndroidInstantRuntime.support($ipChange, "2531")) {
            $ipChange.ipc$dispatch("2531", new Object[]{this});
            return;
        }
        PlayerContext playerContext = presenter.getPlayerContext();
        if (playerContext != null) {
            Event e = new Event("kubus://player/video/zoom_set_max_scale");
            e.data = maxZoomScale;
            playerContext.getEventBus().post(e);
        }
    }

    public boolean isZoomed() {
        if (AndroidInstantRuntime.support($ipChange, "2536")) {
            return ((Boolean) $ipChange.ipc$dispatch("2536",
                    new Object[]{this})).booleanValue();
        }
        // Strictly above 1.0, so the default of 1.0 returned when no handler answers means not
        // zoomed.
        return getZoomScale() > 1.0F;
    }

    public float getZoomScale() {
        if (AndroidInstantRuntime.support($ipChange, "2527")) {
            return ((Float) $ipChange.ipc$dispatch("2527",
                    new Object[]{this})).floatValue();
        }
        PlayerContext playerContext = presenter.getPlayerContext();
        if (playerContext != null) {
            // Same request pattern as isFullScreen: a handler must put a Float in the event data,
            // or 1.0 is returned.
            Event e = new Event("kubus://player/video/zoom_get_scale");
            playerContext.getEventBus().post(e);
            if (e.data instanceof Float) {
                float ratio = ((Float) e.data).floatValue();
                if (LogUtils2.DEBUG) {
                    LogUtils2.d("zoomView", "getScaleRatio ratio : " + ratio);
                }
                return ratio;
            }
        }
        return 1.0F;
    }

    /**
     * Only posts a start notification; it does nothing without a presenter or player context.
     */
    private void startZoom() {
        if (AndroidInstantRuntime.support($ipChange, "2598")) {
            $ipChange.ipc$dispatch("2598", new Object[]{this});
            return;
        }
        if (presenter == null) {
            return;
        }
        PlayerContext playerContext = presenter.getPlayerContext();
        if (playerContext == null) {
            return;
        }
        Event event = new Event("kubus://player/video/zoom_start");
        playerContext.getEventBus().post(event);
    }

    /**
     * Counterpart of startZoom, posted when the second finger lifts after a zoom.
     */
    private void endZoom() {
        if (AndroidInstantRuntime.support($ipChange, "2596")) {
            $ipChange.ipc$dispatch("2596", new Object[]{this});
            return;
        }
        if (presenter == null) {
            return;
        }
        PlayerContext playerContext = presenter.getPlayerContext();
        if (playerContext == null) {
            return;
        }
        Event event = new Event("kubus://player/video/zoom_end");
        playerContext.getEventBus().post(event);
    }

    /**
     * 手势监听
     */
    public class GestureListener extends GestureDispatcher.GestureListener {

        private static transient IpChange $ipChange;

        private GestureListener() {
        }

        /**
         * Resets the scroll mode at the start of every gesture so onScroll chooses it anew.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if (AndroidInstantRuntime.support($ipChange, "2203")) {
                return ((Boolean) $ipChange.ipc$dispatch("2203",
                        new Object[]{this, e})).booleanValue();
            }
            mMode = INVALID_MODE;
            return true;
        }

        /**
         * longPressed also blocks flip detection in onTouch until the next ACTION_UP or
         * ACTION_DOWN.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            if (AndroidInstantRuntime.support($ipChange, "2237")) {
                $ipChange.ipc$dispatch("2237", new Object[]{this, e});
                return;
            }
            LogUtils2.d(TAG, "GestureListener.onLongPress() mTwoFingersFast : " + twoFingersFast);
            longPressed = true;
            presenter.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (AndroidInstantRuntime.support($ipChange, "2294")) {
                return ((Boolean) $ipChange.ipc$dispatch("2294",
                        new Object[]{this, e})).booleanValue();
            }
            LogUtils2.d(TAG, "GestureListener.onSingleTapUp()");
            return super.onSingleTapUp(e);
        }

        /**
         * Fires only once the detector has ruled out a double tap, so a double tap never also
         * posts a single tap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (AndroidInstantRuntime.support($ipChange, "2292")) {
                return ((Boolean) $ipChange.ipc$dispatch("2292",
                        new Object[]{this, e})).booleanValue();
            }
            LogUtils2.d(TAG, "GestureListener.onSingleTapConfirmed()");
            presenter.postSingleTap();
            return super.onSingleTapConfirmed(e);
        }

        /**
         * A true result from the presenter consumes the double tap; otherwise the base listener's
         * result is returned.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (AndroidInstantRuntime.support($ipChange, "2199")) {
                return ((Boolean) $ipChange.ipc$dispatch("2199",
                        new Object[]{this, e})).booleanValue();
            }
            LogUtils2.d(TAG, "GestureListener.onDoubleTap");
            if (presenter.onDoubleTap()) {
                return true;
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (AndroidInstantRuntime.support($ipChange, "2241")) {
                return ((Boolean) $ipChange.ipc$dispatch("2241",
                        new Object[]{this, e1, e2, new Float(distanceX), new Float(distanceY)})).booleanValue();
            }
            super.onScroll(e1, e2, distanceX, distanceY);
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "onScroll mTwoFingersFast : " + twoFingersFast);
            }

            // The count rises even while a flip is being handled, so ignored callbacks still use
            // up the three-call grace.
            scrollCount++;
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "onScroll scorllNum" + scrollCount);
            }
            if (handlingFlipping) {
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "handling flipping touch, ignore onScroll");
                }
                return true;
            }
            // The first three callbacks return early; for example, the fourth call is the first
            // that can choose a mode.
            if (scrollCount <= 3) {
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "scorllNum <= 3 return");
                }
                return true;
            }
            // The mode is fixed once, from the deltas of that first counted call: horizontal is 1,
            // and vertical depends on which third of the view width the gesture began in.
            if (mMode == INVALID_MODE) {
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    // 水平滚动
                    mMode = 1;
                    presenter.onScrollBegin(mMode, e2);
                } else {
                    // 垂直方向滚动，根据手指落点所在的三等份区域决定模式
                    int tenWidth = mInflatedView.getWidth() / 3;
                    if (e1.getX() > 2 * tenWidth) {
                        mMode = 3;
                        presenter.onScrollBegin(mMode, e2);
                    } else if (e1.getX() > tenWidth) {
                        mMode = 4;
                        presenter.onScrollBegin(mMode, e2);
                    } else {
                        mMode = 2;
                        presenter.onScrollBegin(mMode, e2);
                    }
                }
            }
            // Mode 1 uses the X delta and every other mode the Y delta, truncated toward zero, so
            // 2.7 becomes 2.
            int distance = (int) (mMode == 1 ? distanceX
                    : distanceY);
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "onScroll real");
            }
            // The X velocity is passed for every mode, and it is 0 when the tracker was already
            // recycled.
            int initialVelocity = 0;
            if (mVelocityTracker != null) {
                mVelocityTracker.computeCurrentVelocity(1000);
                initialVelocity = (int) mVelocityTracker.getXVelocity();
            }
            // During a two-finger zoom only mode 4 reports progress; other modes report only when
            // no two-finger zoom is active.
            if (!twoFingersFast || (mMode == 4 && twoFingersFast)) {
                presenter.onScrollProgress(mMode, distance, initialVelocity, e2);
            }
            return true;
        }

        @Override
        public void dispatchScale(int typeScale, double scaleFactor,
                                  double px, double py) {
            if (AndroidInstantRuntime.support($ipChange, "2338")) {
                $ipChange.ipc$dispatch("2338", new Object[]{this, new Integer(typeScale), new Double(scaleFactor), new Double(px), new Double(py)});
                return;
            }
            super.dispatchScale(typeScale, scaleFactor, px, py);
            // Marking the change lets onTouch send endZoom on second-finger up even if the scale
            // returned to 1.
            zoomChanged = true;
            if (presenter == null) {
                return;
            }
            PlayerContext playerContext = presenter.getPlayerContext();
            if (playerContext != null) {
                DisplayMetrics dm = mContext.getResources()
                        .getDisplayMetrics();
                int widthPixels = dm.widthPixels;
                int heightPixels = dm.heightPixels;
                Event event = new Event("kubus://player/video/zoom");
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("type", typeScale);
                // The pivot is sent as a fraction of the display size; for example, px 540 on a
                // 1080-pixel-wide display gives 0.5.
                param.put("x", px / widthPixels);
                param.put("y", py / heightPixels);
                param.put("ratio", scaleFactor);
                event.data = param;
                playerContext.getEventBus().post(event);
            }
        }

    }

}
