package com.youku.middlewareservice.provider.support;

import android.util.Log;

import org.joor.Reflect;

/**
 * Reads the package's build values through PackageValueProviderImpl, loaded by name on first use
 * and retried while that fails. Errors are logged and the default is returned.
 */
public class SupportConfig {
    private static PackageValueProvider provider;

    public static <T> T get(String name, T defaultValue) {
        try {
            if (provider == null) {
                provider = Reflect.on("com.youku.middlewareservice_impl.provider.support.PackageValueProviderImpl").create().<PackageValueProvider>get();
            }
            return provider.get(name, defaultValue);
        } catch (Throwable t) {
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.support.PackageValueProviderImpl "
                    + " Throwable: " + t.toString());
        }
        return defaultValue;
    }
}
