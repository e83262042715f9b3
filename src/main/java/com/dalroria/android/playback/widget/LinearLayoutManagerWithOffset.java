/*
 * A LinearLayoutManager whose plain scrollToPosition keeps a settable offset from the start edge
 * instead of the default alignment.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class LinearLayoutManagerWithOffset extends LinearLayoutManager {
    /**
     * Read on every scrollToPosition call; 0 aligns the target item with the list's start edge, as
     * scrollToPositionWithOffset does.
     */
    public int scrollOffset = 0;

    public LinearLayoutManagerWithOffset(Context context) {
        super(context);
    }

    public LinearLayoutManagerWithOffset(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerWithOffset (Context context, AttributeSet attrs, int defStyleAttr,
                                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, scrollOffset);
    }
}
