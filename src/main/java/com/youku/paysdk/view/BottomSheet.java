/*
 * Shows a dialog pinned to the bottom of the screen, as wide as the shorter side of the screen. On
 * show, its content view slides up and fades in; on dismiss, the view slides down and fades out
 * before the window actually closes. The three setContentView overrides record the view that both
 * animations run on, so content must be set through them. dismiss() only starts the exit
 * animation, and the real close happens when that animation ends. The public payPending, tradeId
 * and payHandler fields let a caller queue one trade query for the next time the window gains
 * focus.
 */
package com.youku.paysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;

import com.youku.paysdk.PayManager;
import com.youku.paysdk.util.LogUtils2;
import com.youku.paysdk.util.ScreenUtils;
import com.dalroria.android.R;

public class BottomSheet extends Dialog {

    private View mContentView;

    /**
     * Set when the exit animation starts and cleared when it ends. While it is set, dismiss()
     * returns without starting a second exit animation.
     */
    private boolean dismissing = false;

    public BottomSheet(Context context) {
        super(context, R.style.BottomSheet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;

        int windowWidth = ScreenUtils.getScreenWidth(getContext());
        int windowHeight = ScreenUtils.getScreenHeight(getContext());
        // Width is the smaller of the two screen dimensions. On a 2340x1080 landscape screen the
        // sheet is 1080 pixels wide and centered at the bottom, rather than spanning the full
        // width.
        lp.width = windowWidth >= windowHeight ? windowHeight : windowWidth;

        window.setAttributes(lp);
        // 点击外部消失
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout's root view itself is what the enter and exit
        // animations move.
        mContentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(mContentView);
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        mContentView = view;
        super.setContentView(view, params);
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    public void setContentView(@NonNull View view) {
        mContentView = view;
        super.setContentView(mContentView);
    }

    private void animateIn() {
        if (mContentView == null) {
            return;
        }
        // Starts one full own height below its final place (Y goes from 1.0 to 0 of its height)
        // while alpha goes from 0 to 1. Both run together over 200 ms with a decelerating curve.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet enterAnim = new AnimationSet(true);
        enterAnim.addAnimation(translateAnimation);
        enterAnim.addAnimation(alphaAnimation);
        enterAnim.setInterpolator(new DecelerateInterpolator());
        enterAnim.setDuration(200);
        // Fill-after keeps the view at its final position and full opacity once the animation
        // ends.
        enterAnim.setFillAfter(true);
        mContentView.startAnimation(enterAnim);
    }

    private void animateOut() {
        if (mContentView == null) {
            return;
        }
        // Mirror of the enter animation: moves down by its own height and fades to 0. Fill-after
        // keeps it hidden until the window has closed.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        AnimationSet enterAnim = new AnimationSet(true);
        enterAnim.addAnimation(translateAnimation);
        enterAnim.addAnimation(alphaAnimation);
        enterAnim.setInterpolator(new DecelerateInterpolator());
        enterAnim.setDuration(200);
        enterAnim.setFillAfter(true);
        enterAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                dismissing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing = false;
                // The real dismissal is posted to the view's message queue rather than run inside
                // the animation callback. Any exception it throws is logged as a warning instead
                // of propagating.
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BottomSheet.super.dismiss();
                        } catch (Exception e) {
                            LogUtils2.warn("QMUIBottomSheet", "dismiss error\n" + Log.getStackTraceString(e));
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentView.startAnimation(enterAnim);
    }

    @Override
    public void show() {
        // The window is shown first so the content view is attached before its animation starts.
        // The listener is called right after the animation begins.
        super.show();
        animateIn();
        if (showListener != null) {
            showListener.onShow();
        }
    }

    @Override
    public void dismiss() {
        // A repeat call during an exit animation is dropped. The dialog is closed by the
        // animation's end callback, not by this method.
        if (dismissing) {
            return;
        }
        animateOut();
    }

    public interface OnBottomSheetShowListener {
        void onShow();
    }

    private OnBottomSheetShowListener showListener;

    /**
     * payHandler, payPending and tradeId are set from outside this class. Together they describe
     * one trade query to run when this window next gains focus.
     */
    public Handler payHandler;

    public boolean payPending = false;

    public String tradeId = "";

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared before the request, so the query runs once each time payPending is
        // set, even if focus is lost and regained again.
        if(hasFocus && payPending) {
            payPending = false;
            PayManager.getInstance().requestTrade(null, payHandler, tradeId);
        }
    }
}
