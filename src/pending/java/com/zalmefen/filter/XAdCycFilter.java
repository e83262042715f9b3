/*
 * Keeps only the ad instances whose targeting reports itself active at the current time; the begin
 * and finish hooks do nothing.
 */
package com.zalmefen.filter;

import com.zalmefen.XAdManagerContext;
import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponse;

import java.util.Date;
import java.util.List;

public class XAdCycFilter extends XAbstractAdFilter {

	public XAdCycFilter(XNativeAdResponse response) {
		super(response);
	}

	@Override
	protected void begin(XNativeAdResponse response, XAdManagerContext context) {

	}

	@Override
	protected void filterInstance(XNativeAdResponse response,
			XAdManagerContext context, XAdInstance instance,List<XAdInstance> list) {
		// A fresh Date is taken for each instance, so instances in one pass can be judged against
		// slightly different moments.
		if (instance.targeting.isActive(new Date()))
			list.add(instance);
	}

	@Override
	protected void finish(XNativeAdResponse response,
			XAdManagerContext context,List<XAdInstance> list) {

	}

}
