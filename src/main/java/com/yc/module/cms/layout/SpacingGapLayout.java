package com.yc.module.cms.layout;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Same override as SpacingLayout, on a different parent class.
 */
public class SpacingGapLayout extends LinearLayoutHelper {
    private static transient IpChange $ipChange;

    @Override
    protected int computeEndSpace(LayoutManagerHelper helper, boolean layoutInVertical, boolean isEnd, boolean isFull) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"16245")) {
            return (int) ipChange.ipc$dispatch("16245", new Object[]{this,helper,layoutInVertical,isEnd,isFull});
        }
        // In a vertical layout this is the bottom margin plus bottom padding, otherwise the right
        // margin plus right padding. For example, right margin 8 and right padding 4 give 12.
        return layoutInVertical ? mMarginBottom+mPaddingBottom : mMarginRight+mPaddingRight;
    }
}
