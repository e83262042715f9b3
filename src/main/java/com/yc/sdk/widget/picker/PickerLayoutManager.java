/*
 * Sizes each row of a picker list so that exactly visibleItemCount rows fill it. Before each child
 * is measured, the list's height (vertical) or width (horizontal) is divided by the count and
 * written into the child's layout params. The normal linear measuring then runs on those params.
 */
package com.yc.sdk.widget.picker;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The layout of a picker wheel: the list shows a fixed number of items, each taking an equal share
 * of the list's length.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    private final int visibleItemCount;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout, int visibleItemCount) {
        super(context, orientation, reverseLayout);
        this.visibleItemCount = visibleItemCount;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        // Integer division, so a 203 px tall list with 5 visible items gets 40 px rows. Until the
        // list has a size this is 0 and the child keeps its own params. The count must be above 0,
        // or the division throws.
        int itemSize = (getOrientation() == RecyclerView.VERTICAL ? getHeight() : getWidth()) / visibleItemCount;
        if (itemSize > 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (getOrientation() == RecyclerView.VERTICAL) {
                params.height = itemSize;
            } else {
                params.width = itemSize;
            }
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }
}
