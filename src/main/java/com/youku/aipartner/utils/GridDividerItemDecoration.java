/*
 * Spaces grid and staggered-grid RecyclerView items and paints the gaps in one colour.
 * getItemOffsets splits the column gap evenly across each row and reserves the divider height
 * under every row but the last. onDraw then fills those reserved strips behind the items. Both
 * paths share getSpanCount2 for the column count and isLastRowOrColumn to pick the items that get
 * no bottom divider.
 */
package com.youku.aipartner.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * grid网格类型的divider
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mDividerHeight;
    private int mDividerWidth;
    private Paint mPaint;

    public GridDividerItemDecoration(int dividerWidth,int dividerHeight, @ColorInt int color){
        this.mDividerWidth = dividerWidth;
        this.mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount2(parent);
        int childCount = parent.getAdapter().getItemCount();
        boolean isLastRow = isLastRowOrColumn(parent, itemPosition, spanCount, childCount);
        int dividerWidth = mDividerWidth;
        int column = spanCount;
        int allDividerWidth = (column - 1) * dividerWidth;
        // Each item gives up the same total horizontal space, every, so all columns keep equal
        // width.
        int every = allDividerWidth / column;
        // Example with 3 spans and a 12 px gap: every is 8, so columns 0, 1 and 2 get left/right
        // of 0/8, 4/4 and 8/0, and each inner gap is 8+4 or 4+8 = 12. This assumes each item
        // occupies one span.
        int left = (itemPosition % spanCount) * (dividerWidth - every);
        int right = every - left;
        // 宽度通过设置left、right方式实现
        outRect.set(left, 0, right, isLastRow ? 0 : mDividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c,parent);
    }

    /**
     * 在onDraw中绘制列与列以及行间 divider
     *
     * @param canvas 画布
     * @param parent recycleView
     */
    private void drawDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int spanCount = getSpanCount2(parent);
            boolean isLastRow = isLastRowOrColumn(parent, params.getViewLayoutPosition(), spanCount, parent.getAdapter().getItemCount());
            // 绘制下划线
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDividerHeight;
            /**
             * 由于已经通过设置outRect的bottom值使每个item间流出分割线位置,所有不用再画最后一行的下划线
             * 所以,这里判断是否是最后一行，如果是最后一行则不画线,不是最后一行将bottom值设置正常值
             */
            if (isLastRow) {
                // The zero-height rect matches the zero bottom offset that getItemOffsets gave
                // last-row items.
                bottom = top;
            }
            Paint paint = mPaint;
            if (null != paint) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
            // 绘制右侧分割线
            top = child.getTop();
            // The right strip extends down through the bottom strip's height, so the crossings
            // between rows and columns are filled as well.
            bottom = child.getBottom() + mDividerHeight;
            left = child.getRight() + params.rightMargin;
            right = left + mDividerWidth;
            /**
             * 最后一行的右侧分割线不延伸到下方分割线区域
             */
            if (isLastRow) {
                bottom = child.getBottom();
            }
            // Children in the last column get a zero-width right strip because no gap follows
            // them.
            if (params.getViewLayoutPosition() % spanCount == spanCount - 1) {
                right = left;
            }
            Paint paint1 = mPaint;
            if (null != paint1) {
                canvas.drawRect(left, top, right, bottom, paint1);
            }
        }
    }

    private boolean isLastRowOrColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        boolean flag = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Reuses childCount as the row count, rounded up: 7 items in 3 spans give 3 rows, so
            // position 6 is the only item in the last row.
            childCount = childCount % spanCount == 0 ? childCount / spanCount : (childCount / spanCount + 1);
            boolean isLastRow = (pos / spanCount) + 1 == childCount;
            if (isLastRow) {
                flag = true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Subtracts the size of the final group: 7 items in 3 spans leave 6, so only
                // position 6 is last; 6 items leave 3, so positions 3 to 5 are last.
                childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
                if (pos >= childCount) //如果是最后一行，则不需要绘制底部
                {
                    flag = true;
                }
            } else if ((pos + 1) % spanCount == 0) // 如果是最后一行，则不需要绘制底部
            {
                flag = true;
            }
        }
        return flag;
    }

    private int getSpanCount2(RecyclerView parent){
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Stays -1 for any other layout manager.
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager){
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }else if (layoutManager instanceof StaggeredGridLayoutManager){
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
