package com.yc.module.cms.layout;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.layout.e_2;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Subclass that changes only the value b returns. The constructor passes size straight to the
 * parent.
 */
public class SpacingLayout extends e_2 {
    private static transient IpChange $ipChange;

    public SpacingLayout(int size) {
        super(size);
    }

    @Override
    protected int b(LayoutManagerHelper helper, boolean isStart, boolean isEnd, boolean isFull) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"16234")) {
            return (int) ipChange.ipc$dispatch("16234", new Object[]{this,helper,isStart,isEnd,isFull});
        }
        // At the start this is eL plus bottom padding; everywhere else it is eK plus right
        // padding. For example, eL 10 and bottom padding 6 give 16.
        return isStart ? eL+mPaddingBottom : eK+mPaddingRight;
    }
}
