/*
 * Supplies the WiFi constant string from an implementation loaded once by class name through jOOR
 * and cached in a static field.
 */
package com.youku.middlewareservice.provider.support;

import android.util.Log;

import org.joor.Reflect;

public class ConstValueProviderFacade {
    private static ConstValueProvider provider;

    public static String WiFi() {
        try {
            if (provider == null) {
                 provider = Reflect.on("com.youku.middlewareservice_impl.provider.support.ConstValueProviderImpl").create().<ConstValueProvider>get();
            }
            return provider.WiFi();
        } catch (Throwable t) {
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.support.ConstValueProviderImpl "
                    +" Throwable: "+t.toString());
        }
        // Returned when loading or the provider call threw, so callers must handle null.
        return null;
    }
}
