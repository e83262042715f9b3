/*
 * Forwards builder creation and listener registration to an implementation that is created on
 * first use by reflection and shared through one static field. Any Throwable is logged and
 * absorbed.
 */
package com.youku.middlewareservice.provider.vip;

import android.util.Log;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.MtopBuilder;

import org.joor.Reflect;

public class VipMtopDowngradeProxy {

    private static VipMtopDowngradeProvider vipMtopDowngradeProvider;


    /**
     * Returns null when the implementation is missing or throws, so a caller must check the result
     * before passing the builder to addMtopBuilderListener.
     */
    public static MtopBuilder getMtopBuilder(MtopRequest request) {
        try {
            if (vipMtopDowngradeProvider == null)
                vipMtopDowngradeProvider = Reflect.on("com.youku.middlewareservice_impl.provider.vip.VipMtopDowngradeProviderImpl").create().get();
            return vipMtopDowngradeProvider.getMtopBuilder(request);
        } catch (Throwable e) {
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.vip.VipMtopDowngradeProviderImpl  Throwable: " + e.toString());
            return null;
        }
    }

    /**
     * Arguments are forwarded unchecked. A failure, including one raised while registering, is
     * only logged, so the listener may never be attached.
     */
    public static void addMtopBuilderListener(MtopBuilder mtopBuilder, Class responseClass, Object listener, String ttid) {
        try {
            if (vipMtopDowngradeProvider == null)
                vipMtopDowngradeProvider = Reflect.on("com.youku.middlewareservice_impl.provider.vip.VipMtopDowngradeProviderImpl").create().get();
            vipMtopDowngradeProvider.addMtopBuilderListener(mtopBuilder, responseClass, listener, ttid);
        } catch (Throwable e) {
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.vip.VipMtopDowngradeProviderImpl  Throwable: " + e.toString());
        }
    }
}
