package com.youku.middlewareservice.provider.config;

import android.net.Uri;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.config.OnePCacheProvideImpl, which callers load by class name.
 */
public interface OnePCacheProvider {
    String getCacheByConfigName(String configName);

    Uri getCacheByConfigName(String configName, String cycleUrl);

    String getCache(String uid);

    String getCache(String key, String configName);
}
