package com.yc.module.player.widget;

import android.view.ViewGroup;

/**
 * Lays out a container of player views again once one of its views was shown or hidden.
 */
public class ViewGroupUtils {

    public static void apply(ViewGroup group, boolean redraw) {
        PlayerWidgetUtils.setWrapLayout(group, redraw);
    }
}
