/*
 * Extends LinearLayoutManager to notice drags that push past either end of the list and report
 * them to an optional listener as pull up or pull down. Both constructors read the system's scaled
 * touch slop and use it as the threshold. With no listener set, scrolling behaves like the base
 * class. Layout passes also swallow index-out-of-range errors.
 */
package com.yc.module.cms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CMSLinearLayoutManager extends LinearLayoutManager {
    private static transient IpChange $ipChange;
    private PullWhenEndListener pullListener;
    /**
     * Minimum drag distance, in pixels, that counts as a pull once the list can no longer scroll.
     */
    private int touchSlop;

    public interface PullWhenEndListener {
        void onPullDown();

        void onPullUp();
    }

    public void setPullListener(PullWhenEndListener pullListener) {
        if (AndroidInstantRuntime.support($ipChange, "16492")) {
            $ipChange.ipc$dispatch("16492", new Object[]{this, pullListener});
        } else {
            this.pullListener = pullListener;
        }
    }

    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "16470")) {
            $ipChange.ipc$dispatch("16470", new Object[]{this, context});
        } else {
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
    }

    public CMSLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init(context);
    }

    public CMSLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The base class returns the distance actually scrolled. A non-zero result means content
     * moved, so no pull is reported. Only when the list is pinned at an end is dy compared with
     * the slop: with slop 8, dy 20 calls onPullUp, dy -20 calls onPullDown, and dy 5 calls
     * neither.
     */
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (AndroidInstantRuntime.support($ipChange, "16487")) {
            return ((Integer) $ipChange.ipc$dispatch("16487", new Object[]{this, Integer.valueOf(dy), recycler, state})).intValue();
        }
        int ret = super.scrollVerticallyBy(dy, recycler, state);
        if (ret != 0) {
            return ret;
        }
        if (dy > this.touchSlop && this.pullListener != null) {
            this.pullListener.onPullUp();
        } else if (dy < (-this.touchSlop) && this.pullListener != null) {
            this.pullListener.onPullDown();
        }
        return ret;
    }

    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (AndroidInstantRuntime.support($ipChange, "16472")) {
            $ipChange.ipc$dispatch("16472", new Object[]{this, recycler, state});
            return;
        }
        // An IndexOutOfBoundsException from the base layout is caught and ignored, so this pass
        // returns without rethrowing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
