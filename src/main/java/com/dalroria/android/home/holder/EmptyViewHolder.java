/*
 * Adapter item that only inflates a fixed empty layout: it binds no data and does nothing after
 * the view is created, so every item of this type looks the same whatever data the adapter passes
 * in.
 */
package com.dalroria.android.home.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.dalroria.android.R;

public class EmptyViewHolder extends BaseAdapterItem {
    private static transient IpChange $ipChange;

    @Override
    protected int itemViewId() {
        IpChange ipChange = $ipChange;
        // The layout id returned here is what the adapter inflates for this item.
        return AndroidInstantRuntime.support(ipChange, "9003") ? ((Integer) ipChange.ipc$dispatch("9003", new Object[]{this})).intValue() : R.layout.child_empty_component;
    }

    @Override
    protected void bindView(Object data, CommonAdapter adapter) {
        IpChange ipChange = $ipChange;
        // Data and adapter are ignored unless the runtime dispatch takes the call.
        if (AndroidInstantRuntime.support(ipChange, "8999")) {
            ipChange.ipc$dispatch("8999", new Object[]{this, data, adapter});
        }
    }

    @Override
    protected void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8994")) {
            ipChange.ipc$dispatch("8994", new Object[]{this});
        }
    }
}
