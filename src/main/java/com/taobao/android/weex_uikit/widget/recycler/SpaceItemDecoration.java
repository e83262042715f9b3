/*
 * Sets the space around each item of a staggered grid. Every item gets bottomSpacing below it.
 * Items that take a single column also get a left and right inset, chosen by their column, so
 * content fits a width that leaves room for the outer margins and the gaps between columns.
 * Full-span items, items without staggered layout params, and a columnCount of zero or less get
 * only the bottom space.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int horizontalSpacing;
    public int leftMargin;
    public int rightMargin;
    public int columnCount;
    public int bottomSpacing;

    public SpaceItemDecoration(int horizontalSpacing, int leftMargin, int rightMargin, int columnCount, int bottomSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.columnCount = columnCount;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpacing;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams staggeredParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
        if (staggeredParams.isFullSpan()) {
            return;
        }
        if (columnCount <= 0) {
            return;
        }
        int width = parent.getWidth();
        // span is the width the layout gives each column. columnWidth is the content width left
        // after the margins and gaps. For example, width 1000, 2 columns, spacing 20 and margins
        // 10 give span 500 and columnWidth (1000-20-20)/2 = 480.
        int span = width / columnCount;
        int columnWidth = (width - (columnCount - 1) * horizontalSpacing - leftMargin - rightMargin) / columnCount;
        int spanIndex = staggeredParams.getSpanIndex();
        // In the example, column 0 gets left 10 and right 500-480-10 = 10, and the last column
        // gets left 500-10-480 = 10 and right 10. Each item stays 480 wide, and the two columns
        // are 20 apart.
        if (spanIndex == 0) {
            outRect.left = leftMargin;
            outRect.right = span - columnWidth - outRect.left;
        } else if (spanIndex == columnCount - 1) {
            outRect.left = span - rightMargin - columnWidth;
            outRect.right = rightMargin;
        } else {
            // A middle column's right inset matches the first column's right inset, and its left
            // inset is the spacing minus that amount.
            outRect.left = horizontalSpacing - (span - columnWidth - leftMargin);
            outRect.right = span - columnWidth - leftMargin;
        }
    }
}
