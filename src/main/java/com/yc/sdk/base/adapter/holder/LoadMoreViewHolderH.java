/*
 * Load-more footer variant that takes getHomeLoadingMoreId from the IUi service instead of
 * getLoadingMoreId, otherwise matching LoadMoreViewHolder2 with no view setup and no per-item
 * binding.
 */
package com.yc.sdk.base.adapter.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.IUi;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;

public class LoadMoreViewHolderH extends BaseAdapterItem {
    private static transient IpChange $ipChange;

    @Override
    public int itemViewId() {
        IpChange change = $ipChange;
        // If a handler is registered for this key, its result is unboxed from Integer and returned
        // in place of the service lookup.
        if (AndroidInstantRuntime.support(change, "2761")) {
            return (Integer) change.ipc$dispatch("2761", new Object[]{this});
        }
        return ServiceManager.getService(IUi.class).getHomeLoadingMoreId();
    }
    /**
     * Both hooks below are empty apart from the handler check, so no views are looked up and the
     * data object is never read.
     */
    @Override
    public void afterViewCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2753")) {
            change.ipc$dispatch("2753", new Object[]{this});
        }
    }
    @Override
    public void bindView(Object data, CommonAdapter adapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2757")) {
            change.ipc$dispatch("2757", new Object[]{this, data, adapter});
        }
    }
}
