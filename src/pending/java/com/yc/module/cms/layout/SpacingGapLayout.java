package com.yc.module.cms.layout;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.layout.g_2;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Same override as SpacingLayout, on a different parent class.
 */
public class SpacingGapLayout extends g_2 {
    private static transient IpChange $ipChange;

    @Override
    protected int b(LayoutManagerHelper helper, boolean isStart, boolean isEnd, boolean isFull) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"16245")) {
            return (int) ipChange.ipc$dispatch("16245", new Object[]{this,helper,isStart,isEnd,isFull});
        }
        // At the start this is eL plus bottom padding, otherwise eK plus right padding. For
        // example, eK 8 and right padding 4 give 12.
        return isStart ? eL+mPaddingBottom : eK+mPaddingRight;
    }
}
