/*
 * Gives grid layout animations row and column positions when the RecyclerView uses a
 * GridLayoutManager, by working out each child's cell in a grid filled column by column. With
 * another layout manager, or with no adapter, it uses RecyclerView's default parameters.
 */
package com.youku.child.base.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import com.yc.foundation.util.Logger2;

/**
 * 解决方向为horizontal的gridlayoutmanager的动画问题
 */

public class HorizontalGridRecyclerView extends RecyclerView {

    public HorizontalGridRecyclerView(Context context) {
        super(context);
    }

    public HorizontalGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalGridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager layoutManager = getLayoutManager();
        if (getAdapter() != null &&
                (layoutManager instanceof GridLayoutManager)) {
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters)
                            params.layoutAnimationParameters;

            // Reuses parameters already attached to the layout params and creates them only the
            // first time.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            animationParams.count = count;
            animationParams.index = index;
            // Reset so the loop below can take the maximum afresh.
            animationParams.rowsCount = 0;

            // The span count is used as the number of cells stacked in one column.
            final int columns = ((GridLayoutManager) layoutManager).getSpanCount();

            // Items fill the spans of one column before moving on to the next column
            int currentSize = 0;
            int currentRow = 0;
            int currentColumn = 0;
            for (int i=0;i<count;i++) {

                // rowsCount becomes the most items one column can hold, which is the span count
                // divided by the smallest span size seen. For example, 3 spans with span size 1
                // gives 3.
                int spanSize = ((GridLayoutManager)layoutManager).getSpanSizeLookup().getSpanSize(i);
                animationParams.rowsCount = Math.max(animationParams.rowsCount,  columns/spanSize);
                // Walks every item up to count, not just up to index, so rowsCount and
                // columnsCount cover the whole grid.
                if (i == index) {
                    animationParams.row = currentRow;
                    animationParams.column = currentColumn;
                }

                currentRow++;
                currentSize += spanSize;
                // A column closes once its spans are filled or overfilled. With 3 spans and sizes
                // 1, 2, 2, the third item starts column 1.
                if (currentSize >= columns) {
                    currentRow = 0;
                    currentColumn++;
                    currentSize = 0;
                }
            }
            // Counts closed columns plus a partly filled last column. Six single-span items in 3 spans give 2.
            animationParams.columnsCount = currentSize > 0 ? currentColumn + 1 : currentColumn;

            // Debug log of the computed grid position for each child.
            Logger2.d("GridRecyclerView", "attachLayoutAnimationParameters() index = [" + index + "], count = [" + count + "]"+
                    " columnsCount="+animationParams.columnsCount+
                    " rowsCount="+animationParams.rowsCount+
                    " ("+animationParams.row+","+animationParams.column+")");
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
