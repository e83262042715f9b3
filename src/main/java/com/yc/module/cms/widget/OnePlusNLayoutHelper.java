/*
 * A vlayout helper that lays out its whole item range as one chunk. Configure it with
 * setAspectRatios and setHGap before layout. layoutViews gathers every child into a reused array,
 * measures each at an exact size, places it, and reports one row plus start and end space as
 * consumed. The array is emptied after each pass and dropped in onClear.
 */
package com.yc.module.cms.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.AbstractFullFillLayoutHelper;
import com.alibaba.android.vlayout.layout.LayoutChunkResult;

import java.util.Arrays;

/**
 * One large item beside a column of smaller ones, in a vertical list. The item with the largest
 * aspect ratio fills the right column; the others stack in the left column, top to bottom, with the
 * spare height spread between them. Both columns are equally wide and hGap apart.
 */
public class OnePlusNLayoutHelper extends AbstractFullFillLayoutHelper {
    /**
     * Never null, so ratioAt can read its length directly.
     */
    private float[] aspectRatios = new float[0];
    private int hGap;
    /**
     * Sized to the item count and reused across passes.
     */
    private View[] children;

    /**
     * Height of each item in percent of its width, by position. A missing entry gives a square item.
     */
    public void setAspectRatios(float[] aspectRatios) {
        this.aspectRatios = aspectRatios != null ? aspectRatios : new float[0];
    }

    public void setHGap(int hGap) {
        this.hGap = hGap;
    }

    private float ratioAt(int index) {
        return index < aspectRatios.length ? aspectRatios[index] : 100f;
    }

    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state,
                            VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult result,
                            LayoutManagerHelper helper) {
        if (isOutOfRange(layoutState.getCurrentPosition())) {
            return;
        }
        // Reallocated only when the item count changes, so a steady list reuses the same array.
        if (children == null || children.length != getItemCount()) {
            children = new View[getItemCount()];
        }
        int count = getAllChildren(children, recycler, layoutState, result, helper);
        if (count == 0) {
            return;
        }
        // Only a strictly larger ratio moves big, so ties keep the earliest item. Example: ratios
        // [100, 150, 150] give big = 1.
        int big = 0;
        for (int i = 1; i < count; i++) {
            if (ratioAt(i) > ratioAt(big)) {
                big = i;
            }
        }
        // Width left after the helper's padding and this layout's own margins and padding.
        int contentWidth = helper.getContentWidth() - helper.getPaddingLeft() - helper.getPaddingRight()
                - getHorizontalMargin() - getHorizontalPadding();
        // A lone item takes the full width. Otherwise, for example, 700 px of content with an hGap
        // of 20 gives two 340 px columns.
        int columnWidth = count > 1 ? (contentWidth - hGap) / 2 : contentWidth;
        // Rounded to the nearest pixel: 340 × 150 / 100 = 510 px, which sets the height of the
        // whole row.
        int rowHeight = (int) (columnWidth * ratioAt(big) / 100f + 0.5f);

        int smallCount = count - 1;
        int[] heights = new int[count];
        int smallTotal = 0;
        for (int i = 0; i < count; i++) {
            heights[i] = i == big ? rowHeight : (int) (columnWidth * ratioAt(i) / 100f + 0.5f);
            if (i != big) {
                smallTotal += heights[i];
            }
        }
        // Spreads the spare row height between the small items. Example: heights 340 and 102
        // against a row of 510 leave one gap of 68. When there is a single small item, or the
        // small items are taller than the row, the gap is 0.
        int vGap = smallCount > 1 ? Math.max(0, (rowHeight - smallTotal) / (smallCount - 1)) : 0;

        boolean layoutToEnd = layoutState.getLayoutDirection() == VirtualLayoutManager.LayoutStateWrapper.LAYOUT_END;
        int startSpace = computeStartSpace(helper, true, layoutToEnd, helper.isEnableMarginOverLap());
        int endSpace = computeEndSpace(helper, true, layoutToEnd, helper.isEnableMarginOverLap());
        int consumed = rowHeight + startSpace + endSpace;
        // When laying out toward the start, the offset is the chunk's bottom edge, so the top lies
        // consumed pixels above it.
        int top = (layoutToEnd ? layoutState.getOffset() : layoutState.getOffset() - consumed) + startSpace;
        int left = helper.getPaddingLeft() + mMarginLeft + mPaddingLeft;

        int smallTop = top;
        for (int i = 0; i < count; i++) {
            View child = children[i];
            // With several items, the big one goes to the right column. A lone item stays at the
            // left.
            int childLeft = i == big && count > 1 ? left + columnWidth + hGap : left;
            int childTop = i == big ? top : smallTop;
            helper.measureChildWithMargins(child,
                    View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(heights[i], View.MeasureSpec.EXACTLY));
            layoutChildWithMargin(child, childLeft, childTop, childLeft + columnWidth, childTop + heights[i], helper);
            if (i != big) {
                smallTop += heights[i] + vGap;
            }
        }
        result.mConsumed = consumed;
        // Only the filled slots are passed on, so null entries beyond count are left out.
        handleStateOnResult(result, Arrays.copyOf(children, count));
        // Nulls the slots so the views are not held until the next pass.
        Arrays.fill(children, null);
    }

    @Override
    protected void onClear(LayoutManagerHelper helper) {
        super.onClear(helper);
        // Dropping the array makes the next layout allocate a fresh one.
        children = null;
    }
}
