package com.alimm.xadsdk.base.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * 广告视图工具.
 */
public class ViewUtils {

    /**
     * Whether the view is shown on screen with at least the given percent of its area visible.
     */
    public static boolean isVisible(View view, int minPercent) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long total = (long) view.getWidth() * view.getHeight();
        long visible = (long) rect.width() * rect.height();
        return total > 0 && visible * 100 >= total * minPercent;
    }
}
