/*
 * Makes the grid layout animation run column by column. When an adapter and a GridLayoutManager
 * are present, each child gets a row and a column by filling a column from top to bottom before
 * moving right, and a column closes once the span sizes added to it reach the span count. When a
 * GridLayoutAnimationController is the layout animation, it reads these index, count, row and
 * column values to order each child's animation. In any other case the base class's parameters are
 * used.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;

public class HorizontalGridRecyclerView extends RecyclerView {
    private static transient IpChange $ipChange;
    private static final String TAG = "GridRecyclerView";

    public HorizontalGridRecyclerView(Context context) {
        super(context);
    }

    public HorizontalGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalGridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 先纵向排 再横向
    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27564")) {
            change.ipc$dispatch("27564", new Object[]{
                    HorizontalGridRecyclerView.this,
                    child,
                    params,
                    index,
                    count
            });
        } else {

            LayoutManager layoutManager = getLayoutManager();
            if (this.getAdapter() != null && layoutManager instanceof GridLayoutManager) {
                // Reuses the parameters already on the child's layout params and creates them only
                // the first time.
                GridLayoutAnimationController.AnimationParameters animationParameters = (GridLayoutAnimationController.AnimationParameters)params.layoutAnimationParameters;
                if (animationParameters == null) {
                    animationParameters = new GridLayoutAnimationController.AnimationParameters();
                    params.layoutAnimationParameters = animationParameters;
                }

                animationParameters.count = count;
                animationParameters.index = index;
                // Reset before the loop, because rowsCount is only ever raised by Math.max below.
                animationParameters.rowsCount = 0;
                GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
                int spanCount = gridLayoutManager.getSpanCount();
                int row = 0;
                int total = 0;
                int column = 0;

                for(int i = 0; i < count; ++i) {

                    int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(i);
                    // rowsCount becomes the largest number of items of one span size that fit in a
                    // column: spanCount 4 with sizes 1 and 2 gives max(4, 2) = 4.
                    animationParameters.rowsCount = Math.max(animationParameters.rowsCount, spanCount / spanSize);
                    if (i == index) {
                        animationParameters.row = row;
                        animationParameters.column = column;
                    }

                    ++row;
                    total += spanSize;
                    // An item that overfills a column still closes it: with spanCount 3 and sizes
                    // 2 and 2, item 0 is row 0 and item 1 is row 1 of column 0, and the total only
                    // reaches 4 after item 1.
                    if (total >= spanCount) {
                        ++column;
                        row = 0;
                        total = 0;
                    }
                }

                // column counts only filled columns; a partly filled last column is added to
                // columnsCount. With spanCount 3 and 6 items of span 1, items
                // 0–2 land in column 0, items 3–5 in column 1, and columnsCount is 2.
                animationParameters.columnsCount = column + (total > 0 ? 1 : 0);
                Logger2.d("GridRecyclerView", "attachLayoutAnimationParameters() index = [" + index + "], count = [" + count + "] columnsCount=" + animationParameters.columnsCount + " rowsCount=" + animationParameters.rowsCount + " (" + animationParameters.row + "," + animationParameters.column + ")");
            } else {
                super.attachLayoutAnimationParameters(child, params, index, count);
            }
        }
    }
}
