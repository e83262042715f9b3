// Stand-in for the pull-to-refresh layout library's view geometry helpers (outside code, not served by any registry).
package com.scwang.smartrefresh.layout.a;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ScrollingView;

public class b_2 {

    /**
     * Whether (x, y), in parent coordinates, falls inside child; if so outOffset gets what to add
     * to the point to get it in child coordinates.
     */
    public static boolean a(ViewGroup parent, View child, float x, float y, PointF outOffset) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float localX = x + parent.getScrollX() - child.getLeft() - child.getTranslationX();
        float localY = y + parent.getScrollY() - child.getTop() - child.getTranslationY();
        boolean inside = localX >= 0 && localY >= 0 && localX < child.getWidth() && localY < child.getHeight();
        if (inside && outOffset != null) {
            outOffset.set(localX - x, localY - y);
        }
        return inside;
    }

    /** Whether the view scrolls its own content (so its children are items, not more content). */
    public static boolean l(View view) {
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof HorizontalScrollView
                || view instanceof WebView || view instanceof ScrollingView || view instanceof NestedScrollingChild;
    }
}
