/*
 * Shows a VR radar over live video and turns touch gestures into view-rotation commands for the
 * presenter. All touches on the inflated view go through a GestureDetector: confirmed single taps
 * and scroll distances are forwarded to LiveVrPlugin, and other gestures fall back to default
 * handling. showRadar makes the radar visible, lets a tap on it reset the perspective and
 * subscribes to the gyroscope controller. Each reported angle is converted to a radar angle and
 * applied on the view's thread, while a weakly held ILiveVrListener is told about visibility and
 * angle changes. hideRadar undoes those steps; presenter, controller and listener are all
 * injected, the presenter before the listener.
 */
package com.youku.player2.live.plugin.vr;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.player2.plugin.vr.VrGyroscopeController;
import com.dalroria.android.R;

import java.lang.ref.WeakReference;

/**
 * 播放器VR交互模块的View层实现(包含图标和监听)
 */
public class LiveVrView extends LazyInflatedView implements View.OnClickListener, View.OnTouchListener, BaseView {


    private static transient /* synthetic */ IpChange $ipChange;
    private GestureDetector mGestureDetector;

    /**
     * Null until onInflate finds it; showRadar and hideRadar skip their radar work while it is
     * null.
     */
    private VRRadarView radarView = null;
    /**
     * Latest radar angle, written by the gyroscope callback and read later by radarUpdater when it
     * runs on the view's thread.
     */
    private float radarAngle;
    /**
     * Held weakly so this view does not keep the listener alive; every use checks both the
     * reference and its referent for null.
     */
    private WeakReference<ILiveVrListener> listenerRef;
    private VrGyroscopeController gyroscopeController;
    /**
     * Receives taps, scrolls and perspective resets; set through setPresenter or setLivePresenter.
     */
    private LiveVrPlugin presenter;

    /**
     * The presenter must be a LiveVrPlugin, otherwise the cast throws ClassCastException.
     */
    @Override
    public void setPresenter(BasePresenter basepresenter) {
        setLivePresenter((LiveVrPlugin) basepresenter);
    }

    public LiveVrView(Context context, ILMLayerManager<ViewGroup> layerManager, String tag, int level, ViewPlaceholder holder) {
        super(context, layerManager, tag, level, holder);
    }

    /**
     * Runs when the lazy layout is inflated. It creates the gesture detector and installs this as
     * the touch listener on the inflated root, so onTouch only fires after the detector exists.
     */
    @Override
    protected void onInflate(View view) {
        if (AndroidInstantRuntime.support($ipChange, "27626")) {
            $ipChange.ipc$dispatch("27626", new Object[]{this, view});
            return;
        }

        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
        this.radarView = (VRRadarView) view.findViewById(R.id.VRRadarView);
        view.setOnTouchListener(this);
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static transient /* synthetic */ IpChange $ipChange;


        /**
         * Only logs; the single-tap action is taken in onSingleTapConfirmed, so the first tap of a
         * double tap does not trigger it.
         */
        public boolean onSingleTapUp(MotionEvent e) {
            if (AndroidInstantRuntime.support($ipChange, "27608")) {
                return ((Boolean) $ipChange.ipc$dispatch("27608", new Object[]{this, e})).booleanValue();
            }
            LogUtils2.d(TAG, "GestureListener.onSingleTapUp()");
            return super.onSingleTapUp(e);
        }

        private GestureListener() {
        }

        /**
         * Called by the detector only once the tap is known not to start a double tap. It forwards
         * the tap to the presenter, which must be set by then, and consumes it.
         */
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (AndroidInstantRuntime.support($ipChange, "27607")) {
                return ((Boolean) $ipChange.ipc$dispatch("27607", new Object[]{this, e})).booleanValue();
            }
            presenter.postSingleTapGesture();
            return true;
        }

        /**
         * Only logs and returns the default false, so double taps trigger no action here.
         */
        public boolean onDoubleTap(MotionEvent e) {
            if (AndroidInstantRuntime.support($ipChange, "27603")) {
                return ((Boolean) $ipChange.ipc$dispatch("27603", new Object[]{this, e})).booleanValue();
            }
            LogUtils2.d(TAG, "GestureListener.onDoubleTap");
            return super.onDoubleTap(e);
        }

        /**
         * distanceX and distanceY are the movement since the previous scroll event, as
         * GestureDetector defines them; they are passed on unchanged together with the constant 2.
         */
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (AndroidInstantRuntime.support($ipChange, "27606")) {
                return ((Boolean) $ipChange.ipc$dispatch("27606", new Object[]{this, e1, e2, Float.valueOf(distanceX), Float.valueOf(distanceY)})).booleanValue();
            }
            // 处理事件，通知监听者。
            presenter.panGuesture(2, distanceX, distanceY);
            return true;
        }

        /**
         * Returning true claims the down event, so GestureDetector.onTouchEvent returns true and
         * onTouch consumes it. The view then keeps receiving the move and up events that scroll
         * and tap detection need.
         */
        public boolean onDown(MotionEvent e) {
            if (AndroidInstantRuntime.support($ipChange, "27604")) {
                return ((Boolean) $ipChange.ipc$dispatch("27604", new Object[]{this, e})).booleanValue();
            }
            return true;
        }
    }

    public void setLivePresenter(LiveVrPlugin presenter) {
        if (AndroidInstantRuntime.support($ipChange, "27632")) {
            $ipChange.ipc$dispatch("27632", new Object[]{this, presenter});
        } else {
            this.presenter = presenter;
        }
    }

    public void setGyroscopeController(VrGyroscopeController controller) {
        if (AndroidInstantRuntime.support($ipChange, "27634")) {
            $ipChange.ipc$dispatch("27634", new Object[]{this, controller});
        } else {
            this.gyroscopeController = controller;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        if (AndroidInstantRuntime.support($ipChange, "27628")) {
            return ((Boolean) $ipChange.ipc$dispatch("27628", new Object[]{this, view, ev})).booleanValue();
        }
        // Every touch goes to the detector, and its return value decides whether the view keeps
        // the gesture.
        return mGestureDetector.onTouchEvent(ev);
    }

    /**
     * A null listener is ignored and leaves any previous one in place. The new listener is called
     * back at once with the current presenter, so setLivePresenter should come first or the
     * listener receives null.
     */
    public void setLiveVrListener(ILiveVrListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "27629")) {
            $ipChange.ipc$dispatch("27629", new Object[]{this, listener});
        } else if (listener == null) {
        } else {
            this.listenerRef = new WeakReference(listener);
            listener.onControllerConstructor(this.presenter);
        }
    }

    /**
     * Tells the listener the radar is shown, makes the radar VISIBLE (0), and wires up its click
     * handling and the gyroscope callback. Without a radarView, only the listener call happens and
     * the gyroscope is not subscribed.
     */
    public void showRadar() {
        if (AndroidInstantRuntime.support($ipChange, "27636")) {
            $ipChange.ipc$dispatch("27636", new Object[]{this});
            return;
        }
        if (this.listenerRef != null) {
            ILiveVrListener listener = this.listenerRef.get();
            if (listener != null) {
                listener.onControllerRanderVisible(this.presenter, true);
            }
        }
        if (this.radarView != null) {
            this.radarView.setVisibility(0);
            // A tap on the radar runs the radar's own click handling first, then asks the
            // presenter to reset the perspective.
            this.radarView.setOnClickListener(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                public void onClick(View view) {
                    if (AndroidInstantRuntime.support($ipChange, "27557")) {
                        $ipChange.ipc$dispatch("27557", new Object[]{this, view});
                        return;
                    }
                    radarView.onClick();
                    presenter.resetPerspective();
                }
            });
            // Only subscribed when a controller was set before this call; a controller set later
            // gets no callback until showRadar runs again.
            if (this.gyroscopeController != null) {
                this.gyroscopeController.setPerspectiveListener(new VrGyroscopeController.OnVRPerspectiveUpdatedListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    public void onVRPerspectiveUpdated(float angle) {
                        if (AndroidInstantRuntime.support($ipChange, "27561")) {
                            $ipChange.ipc$dispatch("27561", new Object[]{this, Float.valueOf(angle)});
                        } else if (radarView != null) {
                            // Maps gyroscope angles in [-180, 180] onto the radar: -30 gives 30-90
                            // = -60, 0 gives -90, 45 gives -45+270 = 225, and 180 gives 90. Angles
                            // outside that range leave radarAngle unchanged but still post an
                            // update.
                            if (angle <= 0.0f && angle >= -180.0f) {
                                radarAngle = (-angle) - 90.0f;
                            } else if (angle >= 0.0f && angle <= 180.0f) {
                                radarAngle = (-angle) + 270.0f;
                            }
                            // The update is posted to the inflated view's queue, so radarUpdater
                            // runs on the UI thread and reads whatever radarAngle holds at that
                            // moment.
                            getInflatedView().post(radarUpdater);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shared runnable posted for each gyroscope update. It notifies the listener first and then
     * rotates the radar, and it is posted only while radarView is non-null.
     */
    private Runnable radarUpdater = new Runnable() {
        private static transient /* synthetic */ IpChange $ipChange;

        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "27554")) {
                $ipChange.ipc$dispatch("27554", new Object[]{this});
                return;
            }
            if (listenerRef != null) {
                ILiveVrListener listener = (ILiveVrListener) listenerRef.get();
                if (listener != null) {
                    listener.onControllerRanderAngleChanged(presenter, radarAngle);
                }
            }
            radarView.setRaderAngle(radarAngle);
        }
    };

    /**
     * Reverses showRadar: the listener hears false, the radar goes GONE (8) and loses its click
     * listener, and the gyroscope callback is cleared even when no radarView exists.
     */
    public void hideRadar() {
        if (AndroidInstantRuntime.support($ipChange, "27622")) {
            $ipChange.ipc$dispatch("27622", new Object[]{this});
            return;
        }
        if (this.listenerRef != null) {
            ILiveVrListener listener = this.listenerRef.get();
            if (listener != null) {
                listener.onControllerRanderVisible(this.presenter, false);
            }
        }
        if (this.radarView != null) {
            this.radarView.setVisibility(8);
            this.radarView.setOnClickListener(null);
        }
        if (this.gyroscopeController != null) {
            this.gyroscopeController.setPerspectiveListener(null);
        }
    }

    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "27624")) {
            $ipChange.ipc$dispatch("27624", new Object[]{this, v});
        }
    }
}
