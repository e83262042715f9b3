/*
 * Keeps every ad instance and sorts them by their natural ordering before they replace the
 * response list.
 */
package com.zalmefen.filter;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponse;

import java.util.Collections;
import java.util.List;

public class XAdPRIFilter extends XAbstractAdFilter {

	public XAdPRIFilter(XNativeAdResponse response) {
		super(response);
	}

	@Override
	protected void begin(XNativeAdResponse response, XAdManagerContext context) {

	}

	@Override
	protected void finish(XNativeAdResponse response,
			XAdManagerContext context, List<XAdInstance> list) {
		// Sorting waits until every instance is collected, and Collections.sort is stable, so
		// instances that compare equal keep their incoming order.
		Collections.sort(list);
	}

	@Override
	protected void filterInstance(XNativeAdResponse response,
			XAdManagerContext context, XAdInstance instance, List<XAdInstance> list) {
		list.add(instance);
	}

}
