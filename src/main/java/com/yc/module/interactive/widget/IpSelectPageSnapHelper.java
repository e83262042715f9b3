/*
 * Extends PagerSnapHelper so a RecyclerView settles one page at a time, and reports which page it
 * settles on. attachToRecyclerView adds a scroll listener. When scrolling goes idle, the listener
 * finds the snapped child with findSnapView and maps it to an adapter position. It calls the
 * OnPageChangeListener only when that position differs from mCurrentPosition. scrollToPosition
 * jumps to a position, then smooth-scrolls on a later frame to line the page up with its snap
 * spot. Both depend on mRecyclerView, which only attachToRecyclerView sets, so scrollToPosition
 * does nothing before an attach.
 */
package com.yc.module.interactive.widget;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IpSelectPageSnapHelper extends PagerSnapHelper {
    /**
     * When AndroidInstantRuntime.support accepts this for a method's key string, that method
     * passes its arguments to ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;
    private RecyclerView mRecyclerView;
    /**
     * Last page reported. It starts at NO_POSITION, so the first settle on any real adapter
     * position fires onPageSelected, including position 0.
     */
    private int mCurrentPosition = RecyclerView.NO_POSITION;
    private OnPageChangeListener pageChangeListener;
    /**
     * Kept so a later attach can remove it from the previous RecyclerView before a new one is
     * registered.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27984")) {
            change.ipc$dispatch("27984", new Object[]{this, recyclerView});
            return;
        }
        // The superclass sets up the pager snapping. The old listener is removed next, so
        // re-attaching or passing null stops reports from the earlier view.
        super.attachToRecyclerView(recyclerView);
        if (mRecyclerView != null && mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        // On null, the old listener is already removed and no new one is added.
        if (recyclerView == null) {
            return;
        }
        mRecyclerView = recyclerView;
        // 注册滚动事件回调，当前页页码回调
        mScrollListener = new RecyclerView.OnScrollListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "27975")) {
                    change.ipc$dispatch("27975", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state is handled, so drags and flings report nothing until the
                // list has come to rest on a page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findSnapView needs a layout manager; reports are limited to
                    // LinearLayoutManager and its subclasses.
                    if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        View snapView = findSnapView(layoutManager);
                        if (snapView == null) return;
                        int pos = mRecyclerView.getChildAdapterPosition(snapView);
                        // Repeated settles on the same page are filtered: a drag that ends back on
                        // page 3 leaves mCurrentPosition at 3 and fires nothing.
                        if (mCurrentPosition != pos) {
                            mCurrentPosition = pos;
                            if (pageChangeListener != null) {
                                pageChangeListener.onPageSelected(mCurrentPosition);
                            }
                        }
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }


    /**
     * Does nothing until attachToRecyclerView has supplied a RecyclerView.
     */
    public void scrollToPosition(final int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27986")) {
            change.ipc$dispatch("27986", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        if (mRecyclerView == null) return;
        mRecyclerView.scrollToPosition(position);
        // Posted so the lookup runs after the jump has been laid out; right after
        // scrollToPosition, findViewByPosition may still return null.
        mRecyclerView.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "27981")) {
                    change1.ipc$dispatch("27981", new Object[]{this});
                    return;
                }
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // If the target view is still missing, the snap correction is skipped and the list
                // stays where scrollToPosition left it.
                View snapView = layoutManager.findViewByPosition(position);
                if (snapView == null) {
                    return;
                }
                // Distance still to scroll so the page sits at its snap spot, e.g. {0, 120} when
                // it lies 120 px past it; {0, 0} means it is already aligned, so no scroll starts.
                int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, snapView);
                if ((snapDistance != null) && (snapDistance[0] != 0 || snapDistance[1] != 0)) {
                    mRecyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
                }
            }
        });
    }

    // 设置页面滑动监听
    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27988")) {
            change.ipc$dispatch("27988", new Object[]{this, onPageChangeListener});
            return;
        }
        // Only one listener is held, and a new call replaces the old one. With null, reports stop
        // but mCurrentPosition still tracks settled pages.
        pageChangeListener = onPageChangeListener;
    }


    /**
     * Receives the adapter position of the page a scroll settled on, once per change of page.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

}
