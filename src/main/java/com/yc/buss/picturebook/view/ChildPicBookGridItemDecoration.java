/*
 * Computes per-item grid offsets so that each column takes an equal share of the spacing and every
 * gap between neighbouring items totals spacing. An item's column is its adapter position modulo
 * the column count. reverse decides whether the outer left and right edges, the first row's top
 * and every item's bottom also get spacing.
 */
package com.yc.buss.picturebook.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Spreads the spacing evenly across the columns of a grid.
 * With {@code reverse} the outer edges get spacing too; otherwise only the gaps between items do.
 */
public class ChildPicBookGridItemDecoration extends RecyclerView.ItemDecoration {

    private static transient IpChange $ipChange;

    private int mColumnCount;

    private int spacing;

    private boolean reverse;

    /**
     * columnCount must be positive, because getItemOffsets divides by it and takes a modulo by it.
     */
    public ChildPicBookGridItemDecoration(int columnCount, int spacing, boolean reverse) {
        mColumnCount = columnCount;
        this.spacing = spacing;
        this.reverse = reverse;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12642")) {
            change.ipc$dispatch("12642", new Object[]{this, outRect, view, parent, state});
            return;
        }

        int itemPosition = parent.getChildAdapterPosition(view);
        int currentColumn = itemPosition % mColumnCount;

        if(reverse) {
            // With 3 columns and spacing 30, the columns get left/right offsets of 30/10, 20/20
            // and 10/30, so both outer edges are 30 and each gap is 10 + 20 = 30.
            outRect.left = spacing - (spacing * currentColumn / mColumnCount);
            outRect.right = (spacing * (currentColumn + 1)) / mColumnCount;

            if (itemPosition < mColumnCount) {
                outRect.top = spacing;
            }

            outRect.bottom = spacing;
        } else {
            // With 3 columns and spacing 30, the columns get left/right offsets of 0/20, 10/10 and
            // 20/0, so the edges stay flush and each gap is 20 + 10 = 30. Only rows after the
            // first get a top offset.
            outRect.left = (spacing * currentColumn) / mColumnCount;
            outRect.right = spacing - (spacing * (currentColumn + 1) / mColumnCount);
            if (itemPosition >= mColumnCount) {
                outRect.top = spacing;
            }
        }
    }
}
