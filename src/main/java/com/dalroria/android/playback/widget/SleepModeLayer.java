/*
 * Hosts a settings panel and a sleeping screen, found after inflation, and switches between them
 * with timed transitions. show() makes the layer visible with the settings panel. The panel's
 * sleep callback cross-fades to the sleeping screen and, for a nonzero duration, posts the timeout
 * runnable on this view. dismiss() hides the layer, notifies the dismiss listener and removes any
 * pending timeout; if the sleeping screen is visible, it first plays that screen's exit animation.
 * Back presses while the layer is visible are consumed: they close the settings panel and do
 * nothing on the sleeping screen.
 */
package com.dalroria.android.playback.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.dalroria.android.R;

/**
 * 省电模式root view
 */
public class SleepModeLayer extends FrameLayout {

    private static final String TAG = SleepModeLayer.class.getSimpleName();

    private SleepModeSettingView settingView;
    private SleepModeSleepingView sleepingView;
    private OnDismissListener dismissListener;
    /**
     * Read only when sleep starts, so it must be set before the user taps sleep to be scheduled.
     * It is removed again on dismiss and on detach.
     */
    private Runnable timeoutListener;

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnTimeoutListener(Runnable timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    public SleepModeLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist in the inflated layout, since the listeners set just below
        // dereference these views.
        settingView = (SleepModeSettingView) findViewById(R.id.playback_sleepmode_setting);
        sleepingView = (SleepModeSleepingView) findViewById(R.id.playback_sleepmode_sleeping);
        // Setting even an empty listener makes the sleeping screen clickable, so taps there are
        // consumed instead of reaching views beneath. setSleepingViewOnClickListener can replace
        // it.
        sleepingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击屏幕，无任何响应
            }
        });
        settingView.setCallback(new SleepModeSettingView.Callback() {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onSleep(long duration) {
                // duration / 1000 is long division done before the cast, so milliseconds are
                // dropped; for example 600000 ms logs as 600 seconds.
                Logger.d(TAG, "onNeedGoSleep duration = " + Util.formatDuration((double) (duration / 1000)));
                showSleepingView(true);
                // 开启定时
                if (timeoutListener != null && duration != 0) {
                    // A duration of 0 means no fixed time, so nothing is scheduled and sleep lasts
                    // until dismiss.
                    postDelayed(timeoutListener, duration);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handled only while this layer is visible; otherwise the key falls
                // through to super.
                if (getVisibility() == VISIBLE) {
                    if (settingView.getVisibility() == VISIBLE) {
                        dismiss();
                    } else {
                        // 进入睡眠模式后，不响应系统返回键
                    }
                    // Marking Back handled in both branches swallows it, so the sleeping screen
                    // cannot be left with the Back key.
                    handled = true;
                }
                break;
        }

        return handled || super.onKeyDown(keyCode, event);
    }

    public void show() {
        setVisibility(VISIBLE);
        showSleepSettingView(true);
    }

    /**
     * 显示设置页
     * @param animed 是否执行动画
     */
    private void showSleepSettingView(boolean animed) {
        Logger.d(TAG, "showSleepSettingView");

        if (animed) {
            // 过渡动画
            ValueAnimator animator = new ValueAnimator();
            // The value runs from 0 to 1 over 220 ms and drives setTransitionProgress, which
            // scales the settings content from 0.9 to 1 and fades it in.
            animator.setFloatValues(0, 1f);
            animator.setDuration(220);
            animator.setInterpolator(new DecelerateInterpolator());

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    settingView.setTransitionProgress(true, (Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Visibility is switched when the animation starts, so the panel appears on
                    // the first frame with progress near 0, not at full size.
                    settingView.setVisibility(VISIBLE);
                    sleepingView.setVisibility(GONE);
                }
            });
            animator.start();
        } else {
            settingView.setVisibility(VISIBLE);
            sleepingView.setVisibility(GONE);
        }

    }

    /**
     * 显示进入省电模式中的页
     * @param animed 是否执行动画
     */
    private void showSleepingView(boolean animed) {
        Logger.d(TAG, "showSleepingView");

        if (animed) {
            // 过渡动画
            ValueAnimator animator = new ValueAnimator();
            animator.setFloatValues(0, 1f);
            animator.setDuration(450);
            animator.setInterpolator(new DecelerateInterpolator());

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Progress is inverted, running from 1 to 0 over 450 ms, so the settings panel
                    // shrinks and fades while the sleeping screen already shows underneath.
                    settingView.setTransitionProgress(true, 1 - (Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    sleepingView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The panel is marked gone only after its fade ends, so the whole fade stays
                    // visible.
                    settingView.setVisibility(GONE);
                }
            });
            animator.start();
        } else {
            settingView.setVisibility(GONE);
            sleepingView.setVisibility(VISIBLE);
        }

    }

    public void setTitle(String title) {
        // The title goes to the sleeping view, which hands it on to its GL animation view.
        sleepingView.setTitle(title);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(TAG, "onDetachedFromWindow");
        if (timeoutListener != null) {
            // Removing the pending timeout here keeps it from firing after the layer has left the
            // window.
            removeCallbacks(timeoutListener);
        }
    }

    public void dismiss() {
        // Both branches run the same teardown: hide the sleeping view and the layer, notify the
        // listener, cancel the timeout. If the sleeping screen is showing, that teardown waits for
        // its exit animation's completion callback.
        if (sleepingView.getVisibility() == VISIBLE) {
            sleepingView.playExitAnimation(new Runnable() {
                @Override
                public void run() {
                    sleepingView.setVisibility(GONE);
                    setVisibility(GONE);
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                    if (timeoutListener != null) {
                        removeCallbacks(timeoutListener);
                    }
                }
            });
        } else {
            sleepingView.setVisibility(GONE);
            setVisibility(GONE);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            if (timeoutListener != null) {
                removeCallbacks(timeoutListener);
            }
        }
    }

    public void setSleepingViewOnClickListener(OnClickListener l) {
        // Replaces the empty listener installed in onFinishInflate.
        sleepingView.setOnClickListener(l);
    }

    public boolean isShowing() {
        // Reflects only this view's own visibility flag, not whether its ancestors are shown.
        return getVisibility() == VISIBLE;
    }

    public static interface OnDismissListener{
        void onDismiss();
    }
}
