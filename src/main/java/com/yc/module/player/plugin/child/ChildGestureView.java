/*
 * Turns touches on the player's gesture layer into calls on a GesturePlugin presenter: taps,
 * double taps, one-finger scrolls and two-finger pinches. onTouch first forwards every event to
 * the presenter, then handles pinches itself and hands single-finger events to a GestureDetector
 * whose listener picks a scroll mode and reports scroll start, steps and end. The fields gesturing
 * and mMode are shared by onTouch, the detector callbacks and a delayed task. That task ends a
 * scroll after one second without touch events, and hide() cancels it.
 */
package com.yc.module.player.plugin.child;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.R;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.sdk.business.learn.LearnManager;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

import java.util.HashMap;

public class ChildGestureView extends LazyInflatedView implements View.OnClickListener, View.OnTouchListener, BaseView {
    /**
     * When the runtime hook reports support for a method id, each method hands the call to it and
     * skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private GesturePlugin presenter;
    /**
     * Scroll mode of the current gesture: -1 before one is chosen, 1 horizontal, 2 left-half
     * vertical, 3 right-half vertical.
     */
    private int mMode;
    /**
     * Set on ACTION_DOWN and cleared only when a two-finger pinch ends, so later single-finger
     * events go unhandled until the next touch starts.
     */
    private boolean gesturing;
    private GestureDetector mGestureDetector;

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.bindPresenter((GesturePlugin) presenter);
    }
    /**
     * Same as the four-argument constructor with no view placeholder.
     */
    public ChildGestureView(Activity activity, ILMLayerManager<ViewGroup> iLayerManager, String template) {
        this(activity, iLayerManager, template, null);
    }
    public ChildGestureView(Context context, ILMLayerManager<ViewGroup> iLayerManager, String template, ViewPlaceholder viewPlaceholder) {
        super(context, iLayerManager, template, R.layout.child_player_gesture_view_learn, viewPlaceholder);
    }
    public void bindPresenter(GesturePlugin presenter) {
        if (AndroidInstantRuntime.support($ipChange, "9299")) {
            $ipChange.ipc$dispatch("9299", new Object[]{this, presenter});
            return;
        }
        this.presenter = presenter;
    }
    @Override
    protected void onInflate(View itemView) {
        if (AndroidInstantRuntime.support($ipChange, "9281")) {
            $ipChange.ipc$dispatch("9281", new Object[]{this, itemView});
            return;
        }
        // Without an inflated view no detector or listener is set up, so onTouch is never called.
        if (itemView == null)
            return;
        mGestureDetector = new GestureDetector(this.getContext(), new GestureListener());
        itemView.setOnTouchListener(this);
    }
    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "9280")) {
            $ipChange.ipc$dispatch("9280", new Object[]{this, v});
            return;
        }
        this.presenter.handleLockClick();
    }
    @Override
    public void hide() {
        if (AndroidInstantRuntime.support($ipChange, "9279")) {
            $ipChange.ipc$dispatch("9279", new Object[]{this});
            return;
        }
        super.hide();
        if(getInflatedView()!=null){
            // Cancels a pending scroll end so it cannot fire while the view is hidden.
            getInflatedView().removeCallbacks(applyModeTask);
        }
    }
    // Ends the current scroll gesture once touches have stopped for a while.
    private Runnable applyModeTask = new Runnable() {
        private static transient /* synthetic */ IpChange $ipChange;
        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "9238")) {
                $ipChange.ipc$dispatch("9238", new Object[]{this});
                return;
            }
            applyMode();
        }
    };

    private void scheduleModeApply() {
        if (AndroidInstantRuntime.support($ipChange, "9295")) {
            $ipChange.ipc$dispatch("9295", new Object[]{this});
            return;
        }
        if(getInflatedView()!=null){
            getInflatedView().removeCallbacks(applyModeTask);
            // Removing before posting keeps at most one task queued, so each new event pushes the
            // deadline a full 1000 ms later.
            getInflatedView().postDelayed(applyModeTask, 1000);
        }
    }
    private void applyMode() {
        if (AndroidInstantRuntime.support($ipChange, "9297")) {
            $ipChange.ipc$dispatch("9297", new Object[]{this});
            return;
        }
        // mMode is left as it is here, so a later ACTION_UP still sees the chosen mode.
        if (gesturing && this.mMode != -1) {
            this.presenter.dispatchScrollEnd(this.mMode);
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "9282")) {
            return ((Boolean) $ipChange.ipc$dispatch("9282", new Object[]{this, v, event})).booleanValue();
        }
        // Forwarded before any filtering, so the presenter also sees three-finger events and pinch
        // events.
        this.presenter.dispatchTouch(v, event);
        int pointerCount = event.getPointerCount();
        if (pointerCount >= 3) {
            return false;
        }
        // Every non-UP event during a gesture restarts the one-second idle timer.
        if (gesturing && event.getAction() != MotionEvent.ACTION_UP) {
            scheduleModeApply();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            gesturing = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if(getInflatedView()!=null){
                getInflatedView().removeCallbacks(applyModeTask);
            }
            // Reports the end only when onScroll chose a mode, then resets it so the next gesture
            // chooses again.
            if (this.mMode != -1) {
                this.presenter.dispatchScrollEnd(this.mMode);
                this.mMode = -1;
            }
        }
        // Two-finger pinch: compare finger distance at start and end.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN && 2 == pointerCount) {
            startPinchDistance = pointerDistance(event);
            return true;
        }
        // pointerCount still includes the lifting finger, so 2 here means going from two fingers
        // to one; true is passed when the fingers ended farther apart than they started.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP && 2 == pointerCount) {
            gesturing = false;
            presenter.dispatchScaleEnd(pointerDistance(event) > startPinchDistance);
            return true;
        }
        // Two-finger moves are consumed so the detector does not read them as a scroll.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE && 2 == pointerCount) {
            return true;
        }
        if (!gesturing) {
            return false;
        }
        // Returning true on ACTION_DOWN, which onDown ensures, keeps the rest of the gesture
        // coming to this view.
        return mGestureDetector.onTouchEvent(event);
    }
    private double pointerDistance(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "9278")) {
            return (Double) $ipChange.ipc$dispatch("9278", new Object[]{this, event});
        }
        // Despite the names, these are the horizontal and vertical gaps between the first two
        // pointers; gaps of 30 and 40 give a distance of 50.
        float first = Math.abs(event.getX(0) - event.getX(1));
        float last = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(first * first + last * last);
    }
    /**
     * Zero until the first two-finger press of this view.
     */
    private double startPinchDistance;
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static transient /* synthetic */ IpChange $ipChange;

        private GestureListener() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (AndroidInstantRuntime.support($ipChange, "9265")) {
                return ((Boolean) $ipChange.ipc$dispatch("9265", new Object[]{this, e})).booleanValue();
            }
            Logger2.debug("ChildGestureView", "GestureListener." +
                    "onSingleTapUp()");
            return super.onSingleTapUp(e);
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (AndroidInstantRuntime.support($ipChange, "9254")) {
                return ((Boolean) $ipChange.ipc$dispatch("9254", new Object[]{this, e})).booleanValue();
            }
            Logger2.debug("ChildGestureView", "GestureListener." +
                    "onSingleTapConfirmed()");
            // Taps that come too soon after the previous one are ignored.
            if(!DeviceUtil.isFastClick()) {
                PlayerInstance mPlayerInstance = presenter.getPlayerInstance();
                if (mPlayerInstance instanceof ChildVideoPlayer) {
                    final ChildVideoPlayer videoPlayer = (ChildVideoPlayer) mPlayerInstance;
                    // In small-screen mode a tap may switch to full screen; otherwise it shows the
                    // small control bar.
                    if (ModeManager.isSmallScreen(mPlayerInstance.playerHolder)) {
                        if (LearnManager.LearnType.LearnByWatch == LearnManager.getInstance().getLearnType()) {
                            Event event = new Event("kubus://subtitle/request/set_opr_subtitle_params");
                            HashMap map = new HashMap();
                            map.put("source", "shaoEr");
                            map.put("action", "click");
                            map.put("location", e.getX() + "," + e.getY());
                            event.data = map;
                            Object requestEvent = EventRequestHelper.requestEventBody(videoPlayer.playerHolder, event);
                            if (requestEvent != null) {
                                // With a reply, the screen mode toggles only when the reply's text
                                // is not "1" and learning is disabled; with no reply, only when
                                // learning is disabled.
                                if ("1".equals(requestEvent.toString()) || LearnManager.isEnabled()) {
                                } else {
                                    videoPlayer.toggleScreenMode();
                                }
                            } else if (!LearnManager.isEnabled()) {
                                videoPlayer.toggleScreenMode();
                            }
                        } else if (LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType()) {
                            Event event = new Event("kubus://child/request/request_lexue_widget");
                            Response response = mPlayerInstance.getPlayerContext().getEventBus().request(event);
                            // In the course learning type, the toggle happens only when the widget
                            // request answers "series"; other learn types do nothing here.
                            if (null != response && response.body != null && "series".equals(response.body)) {
                                videoPlayer.toggleScreenMode();
                            }
                        }
                    } else {
                        videoPlayer.showSmallControl();
                    }
                }
            }
            return super.onSingleTapConfirmed(e);
        }
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (AndroidInstantRuntime.support($ipChange, "9245")) {
                return ((Boolean) $ipChange.ipc$dispatch("9245", new Object[]{this, e})).booleanValue();
            }
            Logger2.debug("ChildGestureView", "GestureListener.onDoubleTap");
            // The presenter decides first; when it returns true the double tap is consumed.
            if (presenter.onDoubleTap()) {
                return true;
            }
            return super.onDoubleTap(e);
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (AndroidInstantRuntime.support($ipChange, "9252")) {
                return ((Boolean) $ipChange.ipc$dispatch("9252", new Object[]{this, e1, e2, distanceX, distanceY})).booleanValue();
            }
            // Pick the scroll mode once per gesture: horizontal, right half or left half.
            if (mMode == -1) {
                // Chosen from the first scroll step only: mostly sideways gives mode 1, otherwise
                // the start point decides the side; with a width of 1080, a start at x 700 is past
                // 540 and gives mode 3.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    mMode = 1;
                    presenter.dispatchScrollStart(mMode);
                } else if (e1.getX() > getInflatedView().getWidth() / 2) {
                    mMode = 3;
                    presenter.dispatchScrollStart(mMode);
                } else {
                    mMode = 2;
                    presenter.dispatchScrollStart(mMode);
                }
            }
            // Horizontal mode reports the x step and the vertical modes the y step, cut to an int,
            // so -12.7 becomes -12.
            int delta = (int) (mMode != 1 ? distanceY : distanceX);
            presenter.dispatchScroll(mMode, delta);
            return true;
        }
        @Override
        public boolean onDown(MotionEvent e) {
            if (AndroidInstantRuntime.support($ipChange, "9249")) {
                return ((Boolean) $ipChange.ipc$dispatch("9249", new Object[]{this, e})).booleanValue();
            }
            // Clearing the mode here lets onScroll choose a fresh one for every gesture.
            ChildGestureView.this.mMode = -1;
            return true;
        }
    }
}
