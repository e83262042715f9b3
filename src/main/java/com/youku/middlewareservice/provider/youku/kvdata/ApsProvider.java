/*
 * Declares reads from a namespaced config store, either one key with a default or all keys at
 * once, and registration of named update listeners.
 */
package com.youku.middlewareservice.provider.youku.kvdata;

import java.util.Map;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.kvdata.ApsProviderImpl, which callers load by class name.
 */
public interface ApsProvider {
    String getConfig(String namespace, String key, String defaultValue);

    Map getConfigs(String namespace);

    boolean registerListener(String name, IUpdateListenerInterface listener);

    boolean unregisterListener(String name, IUpdateListenerInterface listener);
}
