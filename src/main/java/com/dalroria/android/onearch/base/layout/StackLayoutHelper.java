package com.dalroria.android.onearch.base.layout;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * Lays a component's items out one after another in a single line, with no divider between
 * them: the layout that GaiaX components get.
 */
public class StackLayoutHelper extends LinearLayoutHelper {

    public StackLayoutHelper() {
        super(0);
    }
}
