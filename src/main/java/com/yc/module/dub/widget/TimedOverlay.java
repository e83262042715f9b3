/*
 * Shows an inflated layout as an overlay inside a root ViewGroup and removes it after a countdown
 * or when tapped. show() builds a fresh view, resets the counter and posts a main-thread runnable
 * that runs once per second until it hides the overlay. Calling show() again replaces the old
 * overlay and restarts the countdown.
 */
package com.yc.module.dub.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yc.foundation.util.Logger2;

public class TimedOverlay implements View.OnClickListener{
    private Handler mHandler = new Handler(Looper.getMainLooper());
    public int mResId;
    public View overlayView;
    public Context mContext;
    public ViewGroup mRootView;
    public int se;
    private final int mSeconds;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The context is cast, so it must be an Activity; once it is finishing, the countdown
            // stops without touching the view.
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            // With seconds = 3, the runnable runs at 1 s (3→2), at 2 s (2→1) and at 3 s (1 →
            // hide), so the overlay lasts the given seconds; 0 or 1 hides it after one second.
            if (se > 1) {
                se--;
                mHandler.postDelayed(this, 1000);
            } else {
                hide();
            }
        }
    };

    public TimedOverlay(Context context, ViewGroup rootView, int resId, int seconds) {
        mContext = context;
        mRootView = rootView;
        mResId = resId;
        se = seconds;
        mSeconds = seconds;
    }

    public void show() {
        if (mContext != null && mRootView != null && mResId >= 0) {
            if (overlayView != null) {
                mRootView.removeView(overlayView);
            }
            // Dropping the pending runnable keeps a repeated show() from running two countdowns at
            // once.
            mHandler.removeCallbacks(runnable);
            se = mSeconds;
            overlayView = LayoutInflater.from(mContext).inflate(mResId, mRootView, false);
            overlayView.setOnClickListener(this);
            if (mRootView.indexOfChild(overlayView) > 0) {
                mRootView.removeView(overlayView);
            }
            mRootView.addView(overlayView);
            mHandler.postDelayed(runnable, 1000);
        } else {
            Logger2.e("args is null");
        }
    }

    public void hide() {
        mRootView.removeView(overlayView);
    }

    @Override
    public void onClick(View v) {
        hide();
    }

}
