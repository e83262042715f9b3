/*
 * Shows a frame-by-frame loading animation as this image's background and starts or stops it as
 * the view is shown and hidden. The drawable is looked up lazily, with a default animation
 * resource as a fallback when no background is set. Hiding cancels any pending delayed start and
 * stops the frames. Showing either starts them at once or, when immediate start is off, schedules
 * a start through the handler 1500 ms later, and that start turns immediate start back on. The
 * public start and stop calls are posted to the view's message queue, so they run after work that
 * is already queued.
 */
package com.youku.oneplayerbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.draralor.utils.LogUtils2;
import com.dalroria.android.R;

public class Loading extends ImageView {

    public String TAG = "Loading";
    private AnimationDrawable frameAnim;
    /**
     * Records whether this view last started or stopped the frames; only start and stop write it.
     */
    private boolean start = false;
    /**
     * Defaults to true, and only the attribute-reading constructor can set it to false. The
     * delayed message sets it back to true, so after one delayed start, later shows start at once.
     */
    boolean startImmediately = true;

    private static final int MSG_ANIM = 10010;

    /**
     * Bound to the looper of the thread that builds the view. Returning false lets the handler's
     * own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_ANIM) {
                startImmediately = true;
                start();
            }
            return false;
        }
    });

    public Loading(Context context) {
        super(context);
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads whether to start right away from the styled attributes, with true as the default
        // when the attribute is missing. recycle hands the array back for reuse.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Loading);
        if (array != null) {
            startImmediately = array.getBoolean(R.styleable.Loading_start_anim_immediately, true);
            array.recycle();
        }

        // Only this constructor starts the animation by itself; the other two leave it idle until
        // a visibility change or an explicit start.
        if (startImmediately)
            startAnimation();
    }

    public Loading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AnimationDrawable getAnimationDrawable() {
        if (frameAnim == null) {
            // The default animation is installed only when there is no background, so a background
            // set in XML or code takes precedence. If that background isn't an AnimationDrawable,
            // frameAnim stays null and the error is logged again on each call.
            if (getBackground() == null) {
                setBackgroundResource(R.drawable.youku_loading_anim);
            }
            if (getBackground() instanceof AnimationDrawable) {
                frameAnim = (AnimationDrawable) getBackground();
            } else {
                LogUtils2.e(TAG, "getAnimationDrawable error, is not AnimationDrawable");
            }
        }
        return frameAnim;
    }

    public void startAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                start();
            }
        });
    }

    protected void start() {
        // Does nothing when there is no animation drawable or it is already running, so repeated
        // calls don't restart the frames.
        if (getAnimationDrawable() != null && !getAnimationDrawable().isRunning()) {
            LogUtils2.d(TAG, "start");
            start = true;
            getAnimationDrawable().start();
        }
    }

    protected void stop() {
        // Uses the cached field rather than getAnimationDrawable, so stopping never installs the
        // default background.
        if (frameAnim != null && frameAnim.isRunning()) {
            LogUtils2.d(TAG, "stopAnimation");
            start = false;
            frameAnim.stop();
        }
    }

    public void stopAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils2.d(TAG, "onDetachedFromWindow ");
        // Drops pending delayed starts so that none fires after the view has left its window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils2.d(TAG, "onVisibilityChanged " + visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            //改显示为隐藏，改变状态为false，方便下次显示；
            handler.removeMessages(MSG_ANIM);
            stop();
        } else {
            // Example: with immediate start off, showing the view at t=0 queues a start for t=1500
            // ms, and hiding it before then removes that message.
            if (startImmediately)
                start();
            else
                handler.sendEmptyMessageDelayed(MSG_ANIM, 1500);
        }
    }
}
