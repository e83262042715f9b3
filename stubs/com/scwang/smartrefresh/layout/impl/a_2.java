// Stand-in for the pull-to-refresh layout library's scroll boundary decider (outside code, not served by any registry).
package com.scwang.smartrefresh.layout.impl;

import android.graphics.PointF;
import android.view.View;

/**
 * Decides from the content whether a pull may start: refresh when the content is at its top, load
 * more when it is at its bottom (and, unless loading more is allowed for content that does not fill
 * the layout, when it can scroll at all). p is the touch point in content coordinates.
 */
public class a_2 {
    public PointF p;
    public boolean mEnableLoadMoreWhenContentNotFull = true;

    public boolean canRefresh(View content) {
        return !content.canScrollVertically(-1);
    }

    public boolean canLoadMore(View content) {
        return !content.canScrollVertically(1)
                && (mEnableLoadMoreWhenContentNotFull || content.canScrollVertically(-1));
    }
}
