/*
 * Keeps a cashier UI in step with the screen orientation by checking the measured shape of the
 * activity's content view and telling the subclass, after a short delay, whether the layout is
 * landscape or portrait. Three sources feed `checkOrientation`: content layout changes, device
 * sensor changes, and callers asking for an animated refresh. The lifecycle observer turns the
 * sensor and layout listening on in resume and off in pause. `onDestroyView` detaches everything,
 * either on activity destroy or when a hosting view reports it closed.
 */
package com.youku.android.paysdk.cashier2;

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

/**
 * API level 11 is the first with `View.addOnLayoutChangeListener`, which the constructor relies
 * on.
 */
@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public abstract class Cashier2Helper extends OrientationEventListener implements View.OnLayoutChangeListener, VipPay2View.CloseListener {
    private final AppCompatActivity activity;
    private final ViewGroup contentView;
    private final OrientationTask orientationTask;
    private final LifecycleCallback lifecycleObserver;

    /**
     * Holds 0 for landscape, `Configuration.ORIENTATION_PORTRAIT` for portrait, and -1 before the
     * first check, so the first check with a non-square layout always posts an update.
     */
    private int mCurrentOrientation = -1;

    public Cashier2Helper(@NonNull final AppCompatActivity activity) {
        super(activity);

        this.activity = activity;
        contentView = activity.findViewById(android.R.id.content);
        contentView.addOnLayoutChangeListener(this);

        // These overrides add layout-listener handling on top of the base enable and disable, and
        // route destroy into `onDestroyView` so all listeners are released.
        lifecycleObserver = new LifecycleCallback() {
            @Override
            public void onResume() {
                enable();
                contentView.addOnLayoutChangeListener(Cashier2Helper.this);
            }

            @Override
            public void onPause() {
                disable();
                contentView.removeOnLayoutChangeListener(Cashier2Helper.this);
            }

            @Override
            public void onDestroy() {
                onDestroyView();
            }
        };
        this.activity.getLifecycle().addObserver(lifecycleObserver);

        orientationTask = new OrientationTask();

        // The sensor listener is enabled only where the device can report orientation.
        if (canDetectOrientation()) {
            enable();
        } else {
            disable();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Compares the right and bottom edges, which equal width and height while the content view
        // sits at the origin, and rechecks only when the shape disagrees with the stored
        // orientation.
        if (right < bottom && mCurrentOrientation != Configuration.ORIENTATION_PORTRAIT) {
            checkOrientation(false);
        } else if (right > bottom && mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            checkOrientation(false);
        }
    }

    /**
     * 检查当前界面的方向
     */
    public void checkOrientation(boolean animated) {
        if (contentView != null) {
            final int width = contentView.getMeasuredWidth();
            final int height = contentView.getMeasuredHeight();

            // Starting from the stored value means a square layout (width equal to height) leaves
            // the orientation unchanged.
            int orientation = mCurrentOrientation;
            if (width > height) {
                // 横屏记为 0
                orientation = 0;
            } else if (width < height) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }

            // Removing the pending task before reposting debounces rapid changes: only the last
            // request within 200 ms reaches `onOrientationUpdate`. The stored orientation is
            // updated at once, not when the task runs.
            if (orientation != mCurrentOrientation || animated) {
                contentView.removeCallbacks(orientationTask);
                orientationTask.setAnimated(animated);
                orientationTask.setOrientation(orientation);
                contentView.postDelayed(orientationTask, 200);

                mCurrentOrientation = orientation;
            }
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Maps `ORIENTATION_LANDSCAPE` (2) to 0 so the configuration value is comparable with the
        // stored value, e.g. portrait stays 1 and landscape becomes 0.
        final Configuration configuration = activity.getResources().getConfiguration();
        final int configOrientation = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? 0 : configuration.orientation;
        if (mCurrentOrientation != configOrientation) {
            // The subclass gets the raw sensor value (degrees, or -1 when unknown), not the 0/1
            // code.
            handleOrientation(orientation);
            checkOrientation(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Order is sensor off, layout listener off, then lifecycle observer removed, so no further
        // resume can re-enable listening.
        disable();
        contentView.removeOnLayoutChangeListener(this);
        activity.getLifecycle().removeObserver(lifecycleObserver);
    }

    /**
     * 处理方向切换后的逻辑
     */
    public abstract void handleOrientation(int orientation);

    /**
     * 根据当前的屏幕的方向，处理UI界面的切换
     * @param orientation 当前屏幕的方向
     */
    public abstract void onOrientationUpdate(int orientation, boolean animated);

    /**
     * A single reused runnable: its fields are overwritten before each post, which is safe because
     * any earlier pending post of it was just removed.
     */
    class OrientationTask implements Runnable {
        protected boolean animated = false;
        private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

        public void setAnimated(boolean animated) {
            this.animated = animated;
        }

        public void setOrientation(int orientation) {
            mOrientation = orientation;
        }

        @Override
        public void run() {
            onOrientationUpdate(mOrientation, animated);
        }
    }

    public class LifecycleCallback implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            enable();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            disable();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {}

        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        public void onAny() {}

    }
}
