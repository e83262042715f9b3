/*
 * Resolves OneConfigProviderImpl by name through jOOR and then forwards each call to it.
 * getInstance uses double-checked locking on the volatile field so only one thread creates the
 * instance. A failed creation leaves the field null, so the next call tries again.
 */
package com.youku.middlewareservice.provider.config;

import android.util.Log;

import org.joor.Reflect;

import java.util.Map;

/**
 * Static facade over OneConfigProvider, loaded by class name on first use. Failures are logged and
 * swallowed, so each read answers its default value when the implementation is missing or throws.
 */
public class ConfigProvider {
    private static final String IMPL = "com.youku.middlewareservice_impl.provider.config.OneConfigProviderImpl";

    /**
     * Volatile, so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile OneConfigProvider provider;

    public static OneConfigProvider getInstance() {
        if (provider == null) {
            synchronized (ConfigProvider.class) {
                // Checked again inside the lock: a thread that waited here finds the instance
                // another thread just made and does not create a second one.
                if (provider == null) {
                    try {
                        // Reflect.on(name).create() loads the class and calls its no-argument
                        // constructor; any failure, a missing class included, lands in the catch
                        // below.
                        provider = Reflect.on(IMPL).create().get();
                    } catch (Throwable throwable) {
                        Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + IMPL + "  Throwable: " + throwable.toString());
                    }
                }
            }
        }
        // May still be null; every caller below checks for that.
        return provider;
    }

    public static String getConfig(String namespace, String key, String defaultValue) {
        try {
            OneConfigProvider p = getInstance();
            return p != null ? p.getConfig(namespace, key, defaultValue) : defaultValue;
        } catch (Throwable throwable) {
            Log.e("OneService", "getConfig error: " + throwable);
            return defaultValue;
        }
    }

    public static int getConfig(String namespace, String key, int defaultValue) {
        try {
            OneConfigProvider p = getInstance();
            return p != null ? p.getConfig(namespace, key, defaultValue) : defaultValue;
        } catch (Throwable throwable) {
            Log.e("OneService", "getConfig error: " + throwable);
            return defaultValue;
        }
    }

    public static boolean getConfig(String namespace, String key, boolean defaultValue) {
        try {
            OneConfigProvider p = getInstance();
            return p != null ? p.getConfig(namespace, key, defaultValue) : defaultValue;
        } catch (Throwable throwable) {
            Log.e("OneService", "getConfig error: " + throwable);
            return defaultValue;
        }
    }

    /** The namespace's keys and values, or null. */
    public static Map getConfigs(String namespace) {
        try {
            OneConfigProvider p = getInstance();
            // Null both when the provider is missing and when the lookup throws, so callers cannot
            // tell these apart from a provider that returned null.
            return p != null ? p.getConfigs(namespace) : null;
        } catch (Throwable throwable) {
            Log.e("OneService", "getConfigs error: " + throwable);
            return null;
        }
    }

    public static boolean registerListener(String namespace, OneConfigProvider.IUpdateListenerInterface listener) {
        try {
            OneConfigProvider p = getInstance();
            // False without a provider; && stops before the call, so nothing gets registered.
            return p != null && p.registerListener(namespace, listener);
        } catch (Throwable throwable) {
            Log.e("OneService", "registerListener error: " + throwable);
            return false;
        }
    }

    public static boolean unregisterListener(String namespace, OneConfigProvider.IUpdateListenerInterface listener) {
        try {
            OneConfigProvider p = getInstance();
            return p != null && p.unregisterListener(namespace, listener);
        } catch (Throwable throwable) {
            Log.e("OneService", "unregisterListener error: " + throwable);
            return false;
        }
    }
}
