package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public class ViewUtil {
    /** Called for each view of a walk over a view tree. */
    public interface ITraverseViewTreeProcessor {
        void processTraversedView(View view, Object param);
    }

    /** The status bar's height in pixels from the system resources, 0 where none is defined. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Moves rect, given in view's coordinates, into ancestor's coordinates, and returns it.
     */
    public static Rect mapRectToAncestor(Rect rect, View view, View ancestor) {
        View cur = view;
        while (cur != null && cur != ancestor) {
            rect.offset(cur.getLeft() - cur.getScrollX(), cur.getTop() - cur.getScrollY());
            ViewParent parent = cur.getParent();
            cur = parent instanceof View ? (View) parent : null;
        }
        Preconditions.checkMsg("not an ancestor", cur == ancestor);
        return rect;
    }
}
