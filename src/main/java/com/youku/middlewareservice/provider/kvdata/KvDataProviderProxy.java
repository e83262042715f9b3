/*
 * Forwards string and string-set reads, writes and key removal to KvDataProvider unchanged, so the
 * same namespaces, defaults and no-context behaviour apply to both classes.
 */
package com.youku.middlewareservice.provider.kvdata;

import java.util.Set;

/**
 * Static facade over the same store as {@link KvDataProvider}.
 */
public class KvDataProviderProxy {

    /**
     * Returns defaultValue while no application context is available, just as KvDataProvider does.
     */
    public static String getString(String namespace, String key, String defaultValue) {
        return KvDataProvider.getString(namespace, key, defaultValue);
    }

    public static void putString(String namespace, String key, String value) {
        KvDataProvider.putString(namespace, key, value);
    }

    public static Set<String> getStringSet(String namespace, String key, Set<String> defaultValue) {
        return KvDataProvider.getStringSet(namespace, key, defaultValue);
    }

    public static void putStringSet(String namespace, String key, Set<String> value) {
        KvDataProvider.putStringSet(namespace, key, value);
    }

    public static void removeValueForKey(String namespace, String key) {
        KvDataProvider.removeValueForKey(namespace, key);
    }
}
