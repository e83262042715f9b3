/*
 * Answers whether a named feature is supported by delegating to an implementation loaded once by
 * class name through jOOR and cached statically.
 */
package com.youku.middlewareservice.provider.support;

import android.util.Log;

import org.joor.Reflect;

public class FunctionSupportFacade {
    private static FunctionSupportProvider provider;

    public static boolean isSupported(String featureName) {
        try {
            if (provider == null) {
                provider = Reflect.on("com.youku.middlewareservice_impl.provider.support.FunctionSupportProviderImpl").create().<FunctionSupportProvider>get();
            }
            return provider.isSupported(featureName);
        } catch (Throwable t) {
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.support.FunctionSupportProviderImpl "
                    +" Throwable: "+t.toString());
        }
        // Any failure, including a failed load, reports the feature as unsupported.
        return false;
    }
}
