package com.yc.module.player.widget;

import android.view.ViewGroup;

/**
 * Small layout helpers for the player's widgets.
 */
public class PlayerWidgetUtils {

    /**
     * Lays the group out again after its children changed size or visibility; with redraw on, it
     * is drawn again as well. A null group is left alone.
     */
    public static void setWrapLayout(ViewGroup group, boolean redraw) {
        if (group == null) {
            return;
        }
        group.requestLayout();
        if (redraw) {
            group.invalidate();
        }
    }
}
