/*
 * Passes its constructor arguments straight to GridLayoutManager and adds no behaviour of its own.
 */
package com.yc.sdk.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid layout of the app's card lists.
 */
public class ChildGridLayoutManager extends GridLayoutManager {

    public ChildGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * For example, spanCount 3 with vertical orientation gives three columns per row.
     */
    public ChildGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
