/*
 * Tracks whether the activity content is portrait or landscape and reports each settled change to
 * subclasses. Two sources feed updateOrientation: layout changes of the content view and
 * orientation sensor events. It measures the content view and posts a single shared runnable 200
 * ms later, which calls onOrientationReady. The layout listener and the sensor are switched on and
 * off with the activity lifecycle. onDestroyView removes every registration and any pending post.
 */
package com.youku.android.paysdk.cashier;

import android.content.res.Configuration;
import android.os.Build;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public abstract class CashierHelper extends OrientationEventListener implements View.OnLayoutChangeListener, VipPayView.CloseListener {

    private final AppCompatActivity activity;
    private final ViewGroup contentView;
    private final LifecycleCallback lifecycleCallback;
    private final OrientationRunnable orientationRunnable;

    /**
     * Last orientation seen: -1 before the first measurement, 0 for landscape (as set in
     * updateOrientation) and Configuration.ORIENTATION_PORTRAIT for portrait.
     */
    private int mCurrentOrientation = -1;

    /**
     * Registers as layout listener and lifecycle observer right away; sensor events are enabled
     * only when canDetectOrientation() reports a usable sensor.
     */
    public CashierHelper(@NonNull AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        contentView = activity.findViewById(android.R.id.content);
        contentView.addOnLayoutChangeListener(this);
        // The anonymous subclass also re-adds the layout listener on resume and removes it on
        // pause, so layout changes are tracked only while the activity is in the foreground; the
        // destroy event runs the full teardown.
        lifecycleCallback = new LifecycleCallback() {
            @Override
            public void onResume() {
                enable();
                contentView.addOnLayoutChangeListener(CashierHelper.this);
            }

            @Override
            public void onPause() {
                disable();
                contentView.removeOnLayoutChangeListener(CashierHelper.this);
            }

            @Override
            public void onDestroy() {
                onDestroyView();
            }
        };
        this.activity.getLifecycle().addObserver(lifecycleCallback);
        orientationRunnable = new OrientationRunnable();
        if (canDetectOrientation()) {
            enable();
        } else {
            disable();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Calls updateOrientation only when the edges disagree with the stored orientation, using
        // right and bottom in place of width and height; e.g. right 1920, bottom 1080 while
        // portrait is stored triggers a re-check.
        if (right < bottom && mCurrentOrientation != Configuration.ORIENTATION_PORTRAIT) {
            updateOrientation(false);
        } else if (right > bottom && mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            updateOrientation(false);
        }
    }

    public void updateOrientation(boolean isTargetOrientation) {
        if (contentView != null) {
            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight();
            int orientation = mCurrentOrientation;
            // Square content keeps the previous value: 1080x1920 gives portrait, while 1080x1080
            // changes nothing.
            if (width > height) {
                // landscape
                orientation = 0;
            } else if (width < height) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }
            if (orientation != mCurrentOrientation || isTargetOrientation) {
                // Removing the pending runnable first means changes arriving within 200 ms
                // collapse into one onOrientationReady call carrying the last orientation and
                // force flag.
                contentView.removeCallbacks(orientationRunnable);
                orientationRunnable.setForceUpdate(isTargetOrientation);
                orientationRunnable.setOrientation(orientation);
                contentView.postDelayed(orientationRunnable, 200L);
                // Stored at once, before the delayed callback runs, so later layout and sensor
                // checks compare against the new value.
                mCurrentOrientation = orientation;
            }
        }
    }

    /**
     * Receives the raw sensor angle from onOrientationChanged, only when the stored orientation
     * disagrees with the resource configuration.
     */
    public abstract void onDeviceOrientation(int orientation);

    /**
     * Runs on the UI thread about 200 ms after the last posted change; orientationChange carries
     * the isTargetOrientation flag of the call that posted it.
     */
    public abstract void onOrientationReady(int orientation, boolean orientationChange);

    @Override
    public void onOrientationChanged(int rotation) {
        Configuration configuration = activity.getResources().getConfiguration();
        // Maps the internal 0 back to ORIENTATION_LANDSCAPE so it can be compared with
        // configuration.orientation; the initial -1 never matches, so the first sensor event
        // always triggers a check.
        int current = mCurrentOrientation == 0 ? Configuration.ORIENTATION_LANDSCAPE : mCurrentOrientation;
        if (current != configuration.orientation) {
            onDeviceOrientation(rotation);
            updateOrientation(false);
        }
    }

    /**
     * Stops sensor and layout callbacks, drops any pending orientation post and unregisters the
     * observer; reached through VipPayView.CloseListener and through the lifecycle destroy event.
     */
    @Override
    public void onDestroyView() {
        disable();
        contentView.removeOnLayoutChangeListener(this);
        contentView.removeCallbacks(orientationRunnable);
        activity.getLifecycle().removeObserver(lifecycleCallback);
    }

    /**
     * Base observer whose annotated hooks only toggle the sensor; the constructor's anonymous
     * subclass adds the layout-listener and teardown behaviour.
     */
    public class LifecycleCallback implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            enable();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            disable();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        public void onAny() {

        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {

        }
    }

    /**
     * A single mutable instance reused for every post; updateOrientation sets both fields just
     * before posting it.
     */
    class OrientationRunnable implements Runnable {

        protected boolean isTargetOrientation = false;
        private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

        public void setForceUpdate(boolean forceUpdate) {
            isTargetOrientation = forceUpdate;
        }

        public void setOrientation(int orientation) {
            mOrientation = orientation;
        }

        @Override
        public void run() {
            onOrientationReady(mOrientation, isTargetOrientation);
        }
    }
}
