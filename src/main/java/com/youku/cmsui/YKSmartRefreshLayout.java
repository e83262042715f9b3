/*
 * Subclasses SmartRefreshLayout with only the constructors needed to build it in code or inflate
 * it from XML with attributes.
 */
package com.youku.cmsui;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The pull-to-refresh container of the feed pages.
 */
public class YKSmartRefreshLayout extends SmartRefreshLayout {

    public YKSmartRefreshLayout(Context context) {
        super(context);
    }

    public YKSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
