package com.youku.arch.layouthelper;

/**
 * The grid of the "ucgrid" layout type: a header cell over the full row, then one cell per
 * column (the span lookup is given by the adapter creator).
 */
public class UcGridLayoutHelper extends GridLayoutHelper {

    public UcGridLayoutHelper(int spanCount) {
        super(spanCount);
    }
}
