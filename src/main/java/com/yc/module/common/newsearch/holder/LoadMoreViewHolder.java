/*
 * Provides the footer item shown while more results load, and picks its layout from the adapter
 * view type. For view type 11, the layout id comes from the IUi service that ServiceManager
 * returns. Every other type uses the module's child_card_loading_more layout. View creation and
 * binding do no local work, so the item keeps no data or views of its own.
 */
package com.yc.module.common.newsearch.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.R;
import com.yc.sdk.base.IUi;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;

public class LoadMoreViewHolder extends BaseAdapterItem {
    private static transient IpChange $ipChange;

    @Override
    public int itemViewId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20443")) {
            return ((Integer) ipChange.ipc$dispatch("20443", new Object[]{this})).intValue();
        }
        // The result depends on getViewType at the moment itemViewId is called. For example, type
        // 11 takes the IUi layout, while type 7 falls through to child_card_loading_more.
        if (getViewType() == 11) {
            return ServiceManager.getService(IUi.class).getLoadingMoreId();
        }
        return R.layout.child_card_loading_more;
    }

    @Override
    public void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20432")) {
            ipChange.ipc$dispatch("20432", new Object[]{this});
        }
    }

    @Override
    public void bindView(Object data, CommonAdapter adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20438")) {
            ipChange.ipc$dispatch("20438", new Object[]{this, data, adapter});
        }
    }
}
