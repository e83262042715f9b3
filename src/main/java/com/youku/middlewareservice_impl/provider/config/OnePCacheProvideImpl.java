/*
 * Exposes OnePCacheProvider by forwarding each call unchanged to static OccBllManager cache
 * lookups, holding no state of its own.
 */
package com.youku.middlewareservice_impl.provider.config;

import android.net.Uri;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.config.OnePCacheProvider;
import com.youku.oneconfigbll.OccBllManager;

@Keep
public class OnePCacheProvideImpl implements OnePCacheProvider {
    @Override
    public String getCacheByConfigName(String configName) {
        return OccBllManager.getCacheByConfigName(configName);
    }

    @Override
    public Uri getCacheByConfigName(String configName, String cycleUrl) {
        return OccBllManager.getCacheByConfigName(configName, cycleUrl);
    }

    /**
     * The uid argument goes to the URL-keyed lookup, while the two-argument form uses the common
     * cache keyed by key and config name.
     */
    @Override
    public String getCache(String uid) {
        return OccBllManager.getCacheByUrl(uid);
    }


    @Override
    public String getCache(String key, String configName) {
        return OccBllManager.getCommonCache(key, configName);
    }

}
