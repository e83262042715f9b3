/*
 * RecyclerView whose fling does not run a free momentum scroll. Instead it smooth-scrolls to the
 * first visible item or to the one after it, so one fling moves at most one item. An optional
 * OnSlideListener is told about every fling attempt.
 */
package com.dalroria.android.CustomUI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecyclerView extends RecyclerView {
    private OnSlideListener slideListener;

    public interface OnSlideListener {
        public void onSlide();
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.slideListener = onSlideListener;
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The listener fires before any check, even for flings that are then rejected.
        if (slideListener != null) {
            slideListener.onSlide();
        }
        if (getLayoutManager() == null) {
            return false;
        }
        if (isLayoutFrozen()) {
            return false;
        }
        final boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
        final boolean canScrollVertical = getLayoutManager().canScrollVertically();

        // Velocities under 50 in magnitude, or on an axis the layout manager cannot scroll, count
        // as zero.
        if (!canScrollHorizontal || Math.abs(velocityX) < 50) {
            velocityX = 0;
        }
        if (!canScrollVertical || Math.abs(velocityY) < 50) {
            velocityY = 0;
        }
        if (velocityX == 0 && velocityY == 0) {
            // If we don't have any velocity, return false
            return false;
        }
        if (!dispatchNestedPreFling(velocityX, velocityY)) {
            final boolean canScroll = canScrollHorizontal || canScrollVertical;
            dispatchNestedFling(velocityX, velocityY, canScroll);

            // Direction comes from velocityX alone: if the first visible item is 3, a positive
            // velocityX scrolls to 4 and anything else scrolls back to 3. The casts require the
            // layout manager to be a LinearLayoutManager.
            if (canScroll) {
                if (velocityX > 0) {
                    smoothScrollToPosition(((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() + 1);
                } else {
                    smoothScrollToPosition(((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
                }
                return true;
            } else {
                if (velocityX > 0) {
                    smoothScrollToPosition(((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
                } else {
                    smoothScrollToPosition(((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() + 1);
                }
            }
        }
        // Also returned when a nested scrolling parent consumed the pre-fling.
        return false;
    }
}
