package com.youku.android.utils;

import com.youku.middlewareservice.provider.config.ConfigProvider;

/**
 * Remote switches of the render engine, read by namespace and key from the app's configuration.
 */
public class ApsConfigUtils {
    private static final ApsConfigUtils INSTANCE = new ApsConfigUtils();

    public static ApsConfigUtils getInstance() {
        return INSTANCE;
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        return ConfigProvider.getConfig(namespace, key, defaultValue);
    }
}
