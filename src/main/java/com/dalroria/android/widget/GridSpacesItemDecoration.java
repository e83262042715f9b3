/*
 * Adds horizontal gaps between the items of a grid with spanCount columns, choosing which sides
 * get spacing from the item's adapter position modulo spanCount.
 */
package com.dalroria.android.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private static transient IpChange $ipChange;

    private int spanCount;
    private int spacing;

    public GridSpacesItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27110")) {
            change.ipc$dispatch("27110", new Object[]{
                    GridSpacesItemDecoration.this,
                    outRect,
                    view,
                    parent,
                    state
            });
        } else {

            // Without a parent and an adapter nothing is set, and outRect is left as it was given.
            if (parent != null && parent.getAdapter() != null) {
                int position = parent.getChildAdapterPosition(view);
                // With spanCount 3 and spacing 8, position 0 gets right 8, position 2 gets left 8
                // and position 1 gets both, so the gaps between 0 and 1 and between 1 and 2 are
                // each 16; top and bottom are not set.
                if (position % spanCount == 0) {
                    outRect.right = spacing;
                    outRect.left = 0;
                } else if (position % spanCount == spanCount - 1) {
                    outRect.left = spacing;
                    outRect.right = 0;
                } else {
                    outRect.left = spacing;
                    outRect.right = spacing;
                }
            }
        }
    }
}
