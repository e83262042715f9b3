/*
 * Supplies an adapter item that inflates the child_empty_component layout and does no local work
 * when its view is created or bound. In each method, if AndroidInstantRuntime reports support for
 * that method's id, the call and its arguments go to IpChange.ipc$dispatch.
 */
package com.yc.module.common.newsearch.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;

public class EmptyViewHolder extends BaseAdapterItem {
    @Override
    protected int itemViewId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20427")) {
            return ((Integer)ipChange.ipc$dispatch("20427", new Object[] { this })).intValue();
        }
        return R.layout.child_empty_component;
    }

    /**
     * This static field is shared by every instance, and each method reads it to decide whether to
     * forward the call. It is transient, so Java serialization skips it.
     */
    private static transient IpChange $ipChange;

    @Override
    protected void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20418")) {
            ipChange.ipc$dispatch("20418", new Object[] { this });
        }
    }

    @Override
    protected void bindView(Object paramObject, CommonAdapter paramCommonAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20423")) {
            ipChange.ipc$dispatch("20423", new Object[] { this, paramObject, paramCommonAdapter });
        }
    }
}
