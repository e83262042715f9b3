/*
 * Routes three kinds of request-parameter additions to one implementation, which is loaded by
 * class name through jOOR and kept in a shared static field. Whichever of the three methods runs
 * first creates it, and the others reuse it. Each method returns nothing and only hands the
 * caller's JSON object to the provider.
 */
package com.youku.middlewareservice.provider.requestbuilder;

import android.util.Log;

import org.joor.Reflect;

public class ChannelRequestBuilderFacade {
    private static ChannelRequestBuilderProvider provider;

    public static void addChildParams(com.alibaba.fastjson.JSONObject jsonObject) {
        try {
            // Creation happens only when no earlier call succeeded; a failed creation leaves the
            // field null, so a later call to any of the three methods tries again.
            if (provider == null) {
                 provider = Reflect.on("com.youku.middlewareservice_impl.provider.requestbuilder.ChannelRequestBuilderProviderImpl").create().<ChannelRequestBuilderProvider>get();
            }
            provider.addChildParams(jsonObject);
        } catch (Throwable t) {
            // Errors from loading and errors thrown by the provider's own call are both logged
            // here under the same message and swallowed. The caller gets no signal either way, and
            // the JSON object may be left without the added fields.
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.requestbuilder.ChannelRequestBuilderProviderImpl "
                    +" Throwable: "+t.toString());
        }
    }

    public static void addBabyParams(com.alibaba.fastjson.JSONObject jsonObject) {
        try {
            if (provider == null) {
                 provider = Reflect.on("com.youku.middlewareservice_impl.provider.requestbuilder.ChannelRequestBuilderProviderImpl").create().<ChannelRequestBuilderProvider>get();
            }
            provider.addBabyParams(jsonObject);
        } catch (Throwable t) {
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.requestbuilder.ChannelRequestBuilderProviderImpl "
                    +" Throwable: "+t.toString());
        }
    }

    public static void addEduLiveParams(com.alibaba.fastjson.JSONObject jsonObject) {
        try {
            if (provider == null) {
                 provider = Reflect.on("com.youku.middlewareservice_impl.provider.requestbuilder.ChannelRequestBuilderProviderImpl").create().<ChannelRequestBuilderProvider>get();
            }
            provider.addEduLiveParams(jsonObject);
        } catch (Throwable t) {
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.requestbuilder.ChannelRequestBuilderProviderImpl "
                    +" Throwable: "+t.toString());
        }
    }
}
