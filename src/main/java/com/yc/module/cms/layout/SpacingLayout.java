package com.yc.module.cms.layout;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Subclass that changes only the end space. The constructor passes size straight to the
 * parent.
 */
public class SpacingLayout extends GridLayoutHelper {
    private static transient IpChange $ipChange;

    public SpacingLayout(int size) {
        super(size);
    }

    @Override
    protected int computeEndSpace(LayoutManagerHelper helper, boolean layoutInVertical, boolean isEnd, boolean isFull) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"16234")) {
            return (int) ipChange.ipc$dispatch("16234", new Object[]{this,helper,layoutInVertical,isEnd,isFull});
        }
        // In a vertical layout this is the bottom margin plus bottom padding; otherwise the right
        // margin plus right padding. For example, bottom margin 10 and bottom padding 6 give 16.
        return layoutInVertical ? mMarginBottom+mPaddingBottom : mMarginRight+mPaddingRight;
    }
}
