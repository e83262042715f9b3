/*
 * Footer row shown while more items load: its layout id comes from the IUi service, and it does no
 * view setup or per-item binding, so the row shows only what that layout holds.
 */
package com.yc.sdk.base.adapter.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.IUi;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;

public class LoadMoreViewHolder2 extends BaseAdapterItem {

	private static transient IpChange $ipChange;
	
	@Override
	public int itemViewId() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "2747")) {
			return (Integer) change.ipc$dispatch("2747", new Object[]{this});
		}
		// The id is looked up through ServiceManager on every call, so an IUi service must be
		// registered before the adapter asks for this row's layout.
		return ServiceManager.getService(IUi.class).getLoadingMoreId();
	}
	
	@Override
	public void afterViewCreated() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "2743")) {
			change.ipc$dispatch("2743", new Object[]{this});
		}
	}
	
	/**
	 * Ignores both data and adapter; only a handler in $ipChange can give this method any
	 * behaviour.
	 */
	@Override
	public void bindView(Object data, CommonAdapter adapter) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "2745")) {
			change.ipc$dispatch("2745", new Object[]{this, data, adapter});
		}
	}
}
