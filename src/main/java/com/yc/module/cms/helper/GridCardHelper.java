package com.yc.module.cms.helper;

import android.support.v7.widget.GridLayout;
import android.view.View;

/**
 * Places a card view into the next free cell of a GridLayout.
 */
public class GridCardHelper {

    /**
     * The card spans rowSpan rows and columnSpan columns, is width px wide, and keeps leftMargin
     * and topMargin px from its neighbours.
     */
    public static void addToGrid(int rowSpan, int columnSpan, int leftMargin, int topMargin, int width,
                                 GridLayout gridLayout, View view) {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, rowSpan), GridLayout.spec(GridLayout.UNDEFINED, columnSpan));
        params.width = width;
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        gridLayout.addView(view, params);
    }
}
