package com.youku.arch.layouthelper;

import android.content.Context;

import com.alibaba.responsive.util.ResponsiveUtilCompat;
import com.youku.modeconfig.ModeConfigUtil;
import com.youku.responsive.util.ResponsiveUtil;

/**
 * vlayout's grid whose column count follows the display: one column fewer in elder and
 * large-font mode, and more columns on wide screens for components that ask for it.
 */
public class GridLayoutHelper extends com.alibaba.android.vlayout.layout.GridLayoutHelper {

    public GridLayoutHelper(int spanCount) {
        super(spanCount);
    }

    public void setSpanCount(Context context, int spanCount) {
        setSpanCount(ModeConfigUtil.getSpan(context, spanCount));
    }

    /** With responsive layout on, the phone span is widened to the screen's column count. */
    public void setResponsiveSpan(Context context, int spanCount) {
        if (context != null && ResponsiveUtil.isResponsiveLayoutEnabled()) {
            setSpanCount(ResponsiveUtilCompat.getColumnCount(context, spanCount));
        }
    }
}
