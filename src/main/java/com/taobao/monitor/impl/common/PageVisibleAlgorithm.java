package com.taobao.monitor.impl.common;

/**
 * How the page monitor decides that a page has become visible; stored by its ordinal.
 */
public enum PageVisibleAlgorithm {
    CANVAS,
    SHADOW,
    SPECIFIC_VIEW_AREA;

    /** The algorithm with this ordinal. */
    public static PageVisibleAlgorithm valueOf(int ordinal) {
        return values()[ordinal];
    }
}
