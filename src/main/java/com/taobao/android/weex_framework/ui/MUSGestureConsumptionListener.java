package com.taobao.android.weex_framework.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Shares touches between a page and one view of the host: it keeps that view, the wrapper around
 * the page and the page's gesture listener for the render engine.
 */
public class MUSGestureConsumptionListener implements View.OnTouchListener, GestureStateListener {
    private WeakReference<View> consumedView;
    private ViewGroup wrapperView;
    private GestureStateListener gestureStateListener;

    public void setConsumedView(WeakReference<View> consumedView) {
        this.consumedView = consumedView;
    }

    public void setWrapperView(ViewGroup wrapperView) {
        this.wrapperView = wrapperView;
    }

    public void setGestureStateListener(GestureStateListener listener) {
        this.gestureStateListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touch is left to the page's view; the render engine decides what it consumes.
        return false;
    }
}
