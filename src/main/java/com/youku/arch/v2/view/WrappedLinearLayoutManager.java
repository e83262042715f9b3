/*
 * A LinearLayoutManager whose layout, scroll-state, vertical-scroll and last-completely-visible
 * lookups catch exceptions: debuggable builds log and rethrow them, while other builds swallow
 * them and return a neutral value. Smooth scrolling builds a new LinearSmoothScroller on each
 * call, which moves at a fixed speed and stops with the target view centred in the list.
 */
package com.youku.arch.v2.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class WrappedLinearLayoutManager extends LinearLayoutManager {
    private final String TAG = "OneArch.WrappedLinearLayoutManager";
    public WrappedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrappedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            if (AppInfoProvider2.isDebuggable()){
                LogUtils2.logError(TAG, "onLayoutChildren:excption:", e.getMessage());
            }
            if (AppInfoProvider2.isDebuggable()){
                throw e;
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        try {
            super.onScrollStateChanged(state);
        } catch (Exception e) {
            if (AppInfoProvider2.isDebuggable()){
                LogUtils2.logError(TAG, "onScrollStateChanged:excption:", e.getMessage());
            }
            if (AppInfoProvider2.isDebuggable()){
                throw e;
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            if (AppInfoProvider2.isDebuggable()){
                LogUtils2.logError(TAG, "scrollVerticallyBy:excption:", e.getMessage());
            }
            if (AppInfoProvider2.isDebuggable()){
                throw e;
            }
        }
        // Reached only after a swallowed exception; 0 reports that no pixels were scrolled for
        // this dy.
        return 0;
    }

    @Override
    public int findLastCompletelyVisibleItemPosition() {
        try {
            return super.findLastCompletelyVisibleItemPosition();
        } catch (Exception e) {
            if (AppInfoProvider2.isDebuggable()){
                LogUtils2.logError(TAG, "findLastCompletelyVisibleItemPosition:", e.getMessage());
            }
            if (AppInfoProvider2.isDebuggable()){
                throw e;
            }
        }
        // -1 equals RecyclerView.NO_POSITION, the same value returned when no item is fully
        // visible.
        return -1;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller per call, so each request starts from a clean state.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction comes from the layout manager, which points toward the target
                // position.
                return WrappedLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // Since there are dpi/160 pixels per dp, this works out to one millisecond per dp on
            // any screen; at 480 dpi it is about 0.33 ms per pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 每像素的移动时间：160 / dpi
                return 160f/displayMetrics.densityDpi;
            }

            //让滑动停留到目标view的中间
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // snapPreference is ignored. Example: box 0 to 1000 and view 1200 to 1400 give
                // centres 500 and 1300, so the result is -800, moving the view up until its centre
                // sits at 500.
                int boxCenter = boxStart + (boxEnd - boxStart) / 2;
                int viewCenter = viewStart + (viewEnd - viewStart) / 2;
                return boxCenter - viewCenter;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
