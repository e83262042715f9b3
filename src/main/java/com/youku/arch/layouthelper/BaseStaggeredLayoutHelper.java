package com.youku.arch.layouthelper;

import android.content.Context;

import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.youku.modeconfig.ModeConfigUtil;

/**
 * vlayout's staggered grid whose lane count drops by one in elder and large-font mode.
 */
public class BaseStaggeredLayoutHelper extends StaggeredGridLayoutHelper {

    public BaseStaggeredLayoutHelper() {
        super();
    }

    public BaseStaggeredLayoutHelper(int lanes) {
        super(lanes);
    }

    public void setSpanCount(Context context, int spanCount) {
        setLane(ModeConfigUtil.getSpan(context, spanCount));
    }
}
