/*
 * Adapter item that shows the child_empty_component layout and binds nothing. itemViewId returns
 * that layout id, while afterViewCreated and bindView have no body of their own, so the data and
 * adapter passed to bindView are ignored.
 */
package com.yc.module.simplebase.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;

public class EmptyViewHolder extends BaseAdapterItem {
    /**
     * Hook checked at the top of each method: when AndroidInstantRuntime.support accepts it for
     * that method's id, the call goes to ipc$dispatch with this and the arguments, and the local
     * body is skipped.
     */
    private static transient IpChange $ipChange;

    @Override
    protected int itemViewId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28328") ? ((Integer) ipChange.ipc$dispatch("28328", new Object[]{this})).intValue() : R.layout.child_empty_component;
    }

    @Override
    protected void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28323")) {
            ipChange.ipc$dispatch("28323", new Object[]{this});
        }
    }

    @Override
    protected void bindView(Object data, CommonAdapter adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28325")) {
            ipChange.ipc$dispatch("28325", new Object[]{this, data, adapter});
        }
    }
}
