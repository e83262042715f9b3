/*
 * Forwards the three typed getConfig reads unchanged to ConfigProvider, so they share its lazy
 * loading and fall back to the given default on any failure.
 */
package com.youku.middlewareservice.provider.config;

/**
 * Static facade over the same provider as {@link ConfigProvider}.
 */
public class ConfigProviderProxy {

    public static String getConfig(String namespace, String key, String defaultValue) {
        return ConfigProvider.getConfig(namespace, key, defaultValue);
    }

    public static int getConfig(String namespace, String key, int defaultValue) {
        return ConfigProvider.getConfig(namespace, key, defaultValue);
    }

    public static boolean getConfig(String namespace, String key, boolean defaultValue) {
        return ConfigProvider.getConfig(namespace, key, defaultValue);
    }
}
