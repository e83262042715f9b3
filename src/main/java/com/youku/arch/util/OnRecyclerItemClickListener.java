/*
 * Base RecyclerView touch listener that passes every intercepted and dispatched touch event
 * through one gesture detector. It intercepts only when the detector reports an event as handled.
 */
package com.youku.arch.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;

    private GestureDetectorCompat getGestureDetector(RecyclerView rv) {
        // Created lazily on the first event, using the context of the first RecyclerView seen, and
        // then reused.
        if (this.gestureDetector == null) {
            this.gestureDetector = new GestureDetectorCompat(rv.getContext(), new GestureDetector.SimpleOnGestureListener());
        }
        return this.gestureDetector;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return getGestureDetector(rv).onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        getGestureDetector(rv).onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
