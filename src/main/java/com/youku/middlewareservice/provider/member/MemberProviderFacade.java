/*
 * Forwards VIP status lookups to an implementation loaded by class name through jOOR and cached in
 * a static field after the first successful creation.
 */
package com.youku.middlewareservice.provider.member;

import android.util.Log;

import org.joor.Reflect;

public class MemberProviderFacade {
    private static MemberProvider provider;

    public static int getVipStatus(String paramString) {
        try {
            if (provider == null) {
                provider = Reflect.on("com.youku.middlewareservice_impl.provider.member.MemberProviderImpl").create().<MemberProvider>get();
            }
           return provider.getVipStatus(paramString);
        } catch (Throwable t) {
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.member.MemberProviderImpl "
                    +" Throwable: "+t.toString());
        }
        // Reached when loading or the provider call throws; after a failed load the provider stays
        // null, so the next call retries.
        return 0;
    }
}
