/*
 * Tells the owning MUSRecyclerView, after each vertical scroll, whether the list hit an edge. If
 * the base scroll consumes nothing, a downward request marks the bottom edge as reached and an
 * upward request marks the top edge. Any scroll that moves the content clears both flags.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ScrollEdgeStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private MUSRecyclerView recyclerView;
    public ScrollEdgeStaggeredGridLayoutManager(int spanCount, int orientation, MUSRecyclerView recyclerView) {
        super(spanCount, orientation);
        this.recyclerView = recyclerView;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            int ret = super.scrollVerticallyBy(dy, recycler, state);
            if (recyclerView != null) {
                // A return of 0 means the request could not move the content, so the list is
                // already at the edge in direction dy.
                if (ret == 0) {
                    if (dy > 0) {
                        recyclerView.setReachBottomEdge(true);
                        // The total offset is recorded only the first time, while mTopHeaderOffset
                        // is still 0. Later bottom hits leave it alone.
                        if (recyclerView.getNestedRecyclerView().mTopHeaderOffset == 0) {
                            recyclerView.getNestedRecyclerView().mTopHeaderOffset = recyclerView.getTotalScrollOffset();
                        }
                    } else if (dy < 0) {
                        recyclerView.setReachTopEdge(true);
                    }
                } else if (dy != 0) {
                    recyclerView.setReachBottomEdge(false);
                    recyclerView.setReachTopEdge(false);
                }
            }
            return ret;
        } catch (Throwable e) {
            // Any failure is printed and reported as no scroll, which leaves both edge flags as
            // they were.
            e.printStackTrace();
        }
        return 0;
    }

    public void setReachBottomEdge(boolean reachBottomEdge) {
        recyclerView.setReachBottomEdge(reachBottomEdge);
    }
}
