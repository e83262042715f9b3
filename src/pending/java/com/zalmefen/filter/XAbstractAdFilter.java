/*
 * Template for filters that rewrite a native ad response's instance list. filter() calls begin,
 * then filterInstance once per current instance in order, then finish, and then installs the list
 * the subclass filled. An instance survives only if filterInstance adds it to the supplied list.
 */
package com.zalmefen.filter;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class XAbstractAdFilter {
	protected XAdManagerContext context;
	protected XNativeAdResponse response;

	public XAbstractAdFilter(XNativeAdResponse response) {
		this.response = response;
		this.context = response.managerContext;
	}

	public void filter() {
		this.begin(this.response, this.context);
		List<XAdInstance> instances = this.response.getInstances();
		ArrayList<XAdInstance> list = new ArrayList<XAdInstance>();
		for (int i = 0; i < instances.size(); i++) {
			this.filterInstance(this.response, this.context, instances.get(i),list);
		}
		this.finish(this.response, this.context, list);
		// The new list replaces the old one only after finish has run, so finish can still reorder
		// or trim it.
		this.response.setInstances(list);
	}

	protected abstract void begin(XNativeAdResponse response,XAdManagerContext context);
	protected abstract void filterInstance(XNativeAdResponse response,XAdManagerContext context,XAdInstance instance, List<XAdInstance> list);
	protected abstract void finish(XNativeAdResponse response,XAdManagerContext context,List<XAdInstance> list);
}
