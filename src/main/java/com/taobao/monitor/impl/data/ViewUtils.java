package com.taobao.monitor.impl.data;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * View geometry for the page-visibility calculators: the screen size and where a view lies inside
 * a root view.
 */
public class ViewUtils {
    public static int screenWidth;
    public static int screenHeight;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** The view's top-left corner relative to the root's, as {x, y}; on screen when root is null. */
    public static int[] getLocationInRoot(View view, View root) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (root != null && root != view) {
            int[] rootLocation = new int[2];
            root.getLocationOnScreen(rootLocation);
            location[0] -= rootLocation[0];
            location[1] -= rootLocation[1];
        }
        return location;
    }

    /** The group's children in drawing order. */
    public static View[] getChildren(ViewGroup group) {
        int count = group.getChildCount();
        View[] children = new View[count];
        for (int i = 0; i < count; i++) {
            children[i] = group.getChildAt(i);
        }
        return children;
    }
}
