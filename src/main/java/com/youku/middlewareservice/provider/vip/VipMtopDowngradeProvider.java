/*
 * Contract for obtaining an MtopBuilder for a request and attaching an untyped listener plus a
 * response class to it.
 */
package com.youku.middlewareservice.provider.vip;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.MtopBuilder;

public interface VipMtopDowngradeProvider {

    public MtopBuilder getMtopBuilder(MtopRequest request);

    public void addMtopBuilderListener(MtopBuilder mtopBuilder,Class responseClass,Object listener,String ttid);
}
