/*
 * View holder for the load-more row of a list adapter; it only picks the layout to inflate and
 * does no view setup or data binding of its own. Each method first forwards to $ipChange when that
 * static field holds an IpChange.
 */
package com.dalroria.android.home.holder;

import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.IUi;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.dalroria.android.R;

public class LoadMoreViewHolder extends ChildBaseViewHolder {
    public static transient volatile IpChange $ipChange;

    @Override
    public int itemViewId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("itemViewId.()I", new Object[]{this})).intValue();
        }
        // View type 11 matches ComponentEntity.TYPE_LOAD_MORE_NEW and uses the loading-more layout
        // id supplied by the IUi service; any other type, such as 6, falls back to the local
        // child_card_loading_more layout.
        if (getViewType() == 11) {
            return ServiceManager.getService(IUi.class).getLoadingMoreId();
        }
        return R.layout.child_card_loading_more;
    }

    @Override
    public void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("afterViewCreated.()V", new Object[]{this});
        }
    }

    @Override
    public void bindView(Object data, CommonAdapter bindContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Without a dispatch target this does nothing, so the row shows only what its layout
            // holds.
            ipChange.ipc$dispatch("bindView.(Ljava/lang/Object;Lcom/yc/sdk/base/adapter/c;)V", new Object[]{this, data, bindContext});
        }
    }
}
