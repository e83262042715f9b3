/*
 * Shows the lock icon area over the player, inflated lazily from a layout, and forwards user input
 * to its presenter. A gesture detector on the root turns single taps into
 * presenter.onScreenSingleTap. In the unlocked form a click on the icon locks; in the locked form
 * holding the icon plays a Lottie hold animation whose completion unlocks. The widget fields are
 * set only in onInflate, so most methods check isInflated() or null first, and setPresenter2 must
 * run before input arrives because the click, animation and gesture listeners call the presenter
 * directly.
 */
package com.yc.module.player.plugin.lockscreen;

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

    private ChildLockScreenContract.Presenter presenter;
    private ImageView mImageView;
    private TextView mTextView;


    @Override
    public void setPresenter(BasePresenter presenter) {
        // Throws ClassCastException unless the presenter implements the lock-screen contract.
        setPresenter2((ChildLockScreenContract.Presenter) presenter);
    }

    public ChildLockScreenView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        // Delegates with a null placeholder.
        this(context, layerManager, layerId, null);
    }

    public ChildLockScreenView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, ViewPlaceholder placeholder) {
        super(context, layerManager, layerId, R.layout.child_player_plugin_lockscreen, placeholder);
    }

    private GestureDetector mGestureDetector;
    /**
     * Hold listener for the locked icon; its callbacks do nothing unless the presenter reports
     * locked.
     */
    private LongPressTouchListener pressTimer = new LongPressTouchListener(1000L) {

        @Override
        public void onPressTick(long pressTime) {
            if (presenter != null && presenter.isLock()) {
                Logger2.debug("ChildLockScreenView", "onPressUpdate() called with: milli = [" + pressTime + "]");
                // Only the tick with pressTime 0 starts the animation, so later ticks of the same
                // hold don't restart it; the hide timer is restarted so the icon stays during the
                // hold.
                if (pressTime == 0) {
                    presenter.delayedHideControl();
                    lottieView.setProgress(0f);
                    lottieView.setVisibility(View.VISIBLE);
                    lottieView.playAnimation();
                }
            }
        }

        @Override
        public void onPressRelease(long pressTime) {
            if (presenter != null && presenter.isLock()) {
                Logger2.debug("ChildLockScreenView", "onPressEnd() called with: milli = [" + pressTime + "]");
                // Releasing stops the running hold animation through cancelAnimation.
                lottieView.cancelAnimation();
            }
        }
    };

    private LottieAnimationView lottieView;

    @Override
    protected void onInflate(View mRootView) {
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning the detector's result means a down it refuses leaves the gesture
                // unconsumed by the root.
                return mGestureDetector.onTouchEvent(event);
            }
        });
        lottieView = (LottieAnimationView) mRootView.findViewById(R.id.lock_animation);
        lottieView.setAnimation("ykchild-lock-hold.json");
        mImageView = (ImageView) mRootView.findViewById(R.id.lock_icon);
        // Set here as well so a hold works before the first showMode call.
        mImageView.setOnTouchListener(pressTimer);
        mTextView = (TextView) mRootView.findViewById(R.id.lock_text);
        lockArea = (LinearLayout) mRootView.findViewById(R.id.lock_area);
    }

    @Override
    public void hideLockIcon() {
        // Before inflation there is nothing to hide and lockArea is still null.
        if (!isInflated()) {
            return;
        }
        setVisibility(lockArea, View.GONE);
    }

    @Override
    public boolean isShow() {
        // False before inflation, without touching the null lockArea.
        return isInflated() && (lockArea.getVisibility() == View.VISIBLE);
    }

    private LinearLayout lockArea;

    @Override
    public void showMode(boolean isLock) {
        Logger2.debug("ChildLockScreenView", "show() called " + isLock);
        // show() makes nothing visible when the presenter is disabled, but the form below is still
        // applied once the layout exists.
        show();
        if (isInflated()) {
            // Each branch clears the other form's listener, so the locked icon never locks again
            // on click and the unlocked icon never starts a hold.
            if (isLock) {
                setVisibility(mTextView, View.VISIBLE);
                mImageView.setImageResource(R.drawable.child_player_lock_locked_fullscreen);
                mImageView.setOnTouchListener(pressTimer);
                mImageView.setOnClickListener(null);
            } else {
                mImageView.setImageResource(R.drawable.child_player_lock_unlock_normal);
                mImageView.setOnTouchListener(null);
                mImageView.setOnClickListener(mOnClickListener);
                setVisibility(mTextView, View.GONE);
            }
        }
    }

    @Override
    public void show() {
        // Visible only when enabled; lockArea is made visible again because hideLockIcon may have
        // set it to GONE.
        if (presenter != null && presenter.isEnable()) {
            super.show();
            setVisibility(lockArea, View.VISIBLE);
        }

        // Attached on each show and removed in hide, so hold animation callbacks reach the
        // presenter only while shown.
        if (lottieView != null) {
            lottieView.addAnimatorListener(animatorListener);
        }
    }

    @Override
    public void hide() {
        Logger2.debug("ChildLockScreenView", "hide() called");
        super.hide();
        if (lottieView != null) {
            lottieView.removeAnimatorListener(animatorListener);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reached only in the unlocked form, where showMode installs this listener.
            presenter.onIconLockClick();
        }
    };

    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            Logger2.debug("ChildLockScreenView", "onAnimationStart()");
            presenter.onLottieStart();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Logger2.debug("ChildLockScreenView", "onAnimationEnd() called with: animation = [" + animation + "]");
            // A completed hold unlocks; the animation view is then hidden and the end event
            // posted.
            presenter.unLock();
            lottieView.setVisibility(View.GONE);
            presenter.onLottieEnd();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Logger2.debug("ChildLockScreenView", "onAnimationCancel()");
            // A cancelled hold only hides the animation and posts the end event; unLock is not
            // called here.
            lottieView.setVisibility(View.GONE);
            presenter.onLottieEnd();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * The presenter's constructor calls this right after building the view.
     */
    public void setPresenter2(ChildLockScreenContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Refusing the down when disabled means the root does not take the gesture, so no tap
            // reaches the presenter.
            return presenter.isEnable();
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Because this listener also handles double taps, single taps are confirmed only after
            // the double-tap window, and a double tap does not trigger onScreenSingleTap.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            presenter.onScreenSingleTap();
            return true;
        }
    }
}
