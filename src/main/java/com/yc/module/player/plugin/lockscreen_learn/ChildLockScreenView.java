/*
 * Draws the lock overlay, inflated lazily into a player layer, and turns touches into presenter
 * calls. A GestureDetector on the root forwards single and double taps. In unlocked form the icon
 * takes a click that locks; in locked form it takes a long press that plays a hold animation,
 * whose natural end unlocks while an early release cancels it. show() only reveals the lock area
 * when the presenter reports enabled, and show() attaches the animator listener while hide()
 * detaches it, so animation callbacks reach the presenter only between the two.
 */
package com.yc.module.player.plugin.lockscreen_learn;

import android.animation.Animator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.layermanager.ILMLayerManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.R;
import com.yc.module.player.widget.LongPressTouchListener;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

public class ChildLockScreenView extends LazyInflatedView implements ChildLockScreenContract.View {

    private ImageView mImageView;
    private ChildLockScreenContract.Presenter presenter;
    private TextView mTextView;
    private GestureDetector mGestureDetector;
    private LinearLayout lockArea;
    private LottieAnimationView lockAnimation;
    private LongPressTouchListener pressListener = new LongPressTouchListener(1 * 1000) {
        @Override
        public void onPressTick(long milli) {
            // Presses do nothing unless the presenter is locked.
            if (presenter != null && presenter.isLock()) {
                Logger2.debug("ChildLockScreenView", "onPressUpdate() called with: milli = [" + milli + "]");
                // Only the tick with milli 0 starts the hold: it restarts the presenter's hide
                // countdown so the icon cannot vanish mid-hold, and replays the animation from
                // progress 0.
                if (milli == 0) {
                    presenter.delayedHideControl();
                    lockAnimation.setProgress(0);
                    lockAnimation.setVisibility(View.VISIBLE);
                    lockAnimation.playAnimation();
                }
            }
        }

        @Override
        public void onPressRelease(long milli) {
            if (presenter != null && presenter.isLock()) {
                Logger2.debug("ChildLockScreenView", "onPressEnd() called with: milli = [" + milli + "]");
                // Cancelling fires onAnimationCancel below, which hides the animation without
                // unlocking.
                lockAnimation.cancelAnimation();
            }
        }
    };

    /**
     * Attached to the icon only in unlocked form, by showMode.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onIconLockClick();
        }
    };

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast throws if the argument is not a ChildLockScreenContract.Presenter.
        bindPresenter((ChildLockScreenContract.Presenter) presenter);
    }

    public ChildLockScreenView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        this(context, layerManager, layerId, null);
    }

    public ChildLockScreenView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, ViewPlaceholder placeholder) {
        super(context, layerManager, layerId, R.layout.child_player_plugin_lockscreen_learn, placeholder);
    }

    @Override
    protected void onInflate(View view) {
        // The root returns the detector's result; when onDown reports false because the presenter
        // is disabled, Android stops sending the rest of that gesture to this view.
        mGestureDetector = new GestureDetector(getContext(), new LockGestureListener());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        lockAnimation = view.findViewById(R.id.lock_animation);
        lockAnimation.setAnimation("ykchild-lock-hold.json");
        mImageView = (ImageView) view.findViewById(R.id.lock_icon);
        // The icon starts with the long-press listener; showMode swaps it for the click listener
        // in unlocked form.
        mImageView.setOnTouchListener(pressListener);
        mTextView = view.findViewById(R.id.lock_text);
        lockArea = (LinearLayout) view.findViewById(R.id.lock_area);
    }

    @Override
    public void hideLockIcon() {
        // Before inflation lockArea is null, so there is nothing to hide.
        if (!isInflated()) {
            return;
        }
        setVisibility(lockArea, View.GONE);
    }

    @Override
    public boolean isShow() {
        // Reports false until inflated, which also keeps the lockArea read from hitting null.
        return isInflated() && lockArea.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showMode(boolean isLock) {
        Logger2.debug("ChildLockScreenView", "show() called " + isLock);
        // show() runs first; the branches below apply only once the layout exists, so they are
        // skipped if show() did nothing and nothing was inflated earlier.
        show();
        if (isInflated()) {
            // Locked form shows the hint text and accepts only long presses; unlocked form hides
            // the text and accepts only clicks.
            if (isLock) {
                setVisibility(mTextView, View.VISIBLE);
                mImageView.setImageResource(R.drawable.child_player_lock_locked_fullscreen);
                mImageView.setOnTouchListener(pressListener);
                mImageView.setOnClickListener(null);
            } else {
                mImageView.setImageResource(R.drawable.child_player_lock_unlock_white);
                mImageView.setOnTouchListener(null);
                mImageView.setOnClickListener(mOnClickListener);
                setVisibility(mTextView, View.GONE);
            }
        }
    }

    @Override
    public void show() {
        // A disabled presenter leaves the area hidden and sends no exposure.
        if (presenter != null && presenter.isEnable()) {
            super.show();
            setVisibility(lockArea, View.VISIBLE);
            presenter.onExposure();
        }
        // lockAnimation stays null until inflation, so the listener cannot be attached before
        // then.
        if (lockAnimation != null) {
            lockAnimation.addAnimatorListener(animatorListener);
        }
    }

    @Override
    public void hide() {
        Logger2.debug("ChildLockScreenView", "hide() called");
        super.hide();
        if (lockAnimation != null) {
            lockAnimation.removeAnimatorListener(animatorListener);
        }
    }

    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            Logger2.debug("ChildLockScreenView", "onAnimationStart()");
            presenter.onLottieStart();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Logger2.debug("ChildLockScreenView", "onAnimationEnd() called with: animation = [" + animation + "]");
            // Only a hold that runs to its end unlocks; the presenter posts the unlock event
            // before the animation is hidden and the lottie end is announced.
            presenter.unLock();
            lockAnimation.setVisibility(View.GONE);
            presenter.onLottieEnd();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Logger2.debug("ChildLockScreenView", "onAnimationCancel()");
            lockAnimation.setVisibility(View.GONE);
            presenter.onLottieEnd();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public void bindPresenter(ChildLockScreenContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public class LockGestureListener extends GestureDetector.SimpleOnGestureListener {

        private LockGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning the enabled flag decides whether the detector keeps this gesture at all.
            return presenter.isEnable();
        }

        /**
         * 触发短时间内2次单击事件
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The presenter in this package always returns false, so the default double-tap result
            // is returned.
            if (presenter.onDoubleTap()) {
                return true;
            }
            return super.onDoubleTap(e);
        }

        /**
         * 确认为单击（非双击）时触发
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Coordinates are relative to the root view; the presenter then shifts x by the video
            // view's offset.
            presenter.onScreenSingleTap(e.getX(), e.getY());
            return true;
        }
    }

}
