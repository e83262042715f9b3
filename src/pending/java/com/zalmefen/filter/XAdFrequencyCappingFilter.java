/*
 * Keeps only the ad instances that report themselves deliverable, in their original order; the
 * begin and finish hooks are empty.
 */
package com.zalmefen.filter;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponse;

import java.util.List;

public class XAdFrequencyCappingFilter extends XAbstractAdFilter {

	public XAdFrequencyCappingFilter(XNativeAdResponse response) {
		super(response);
	}

	@Override
	protected void begin(XNativeAdResponse response, XAdManagerContext context) {

	}

	@Override
	protected void filterInstance(XNativeAdResponse response,
			XAdManagerContext context, XAdInstance instance, List<XAdInstance> list) {
		// Instances failing isDeliverable are not copied, so they are gone from the response once
		// filter() installs the new list.
		if (instance.isDeliverable()) {
			list.add(instance);
		}
	}

	@Override
	protected void finish(XNativeAdResponse response,
			XAdManagerContext context, List<XAdInstance> list) {
		
	}

}
