package com.youku.cmsui;

import android.view.View;

/**
 * Tells the pull-to-refresh touch search where to stop going down the view tree.
 */
public class ViewStateChecker {

    /** The children of a view that is not shown take no touches, so the search stops there. */
    public static boolean shouldStopTraversal(View view) {
        return view == null || view.getVisibility() != View.VISIBLE || !view.isShown();
    }
}
