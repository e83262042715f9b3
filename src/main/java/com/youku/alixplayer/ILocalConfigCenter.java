package com.youku.alixplayer;

/**
 * The engine's local config store, which the app fills with values by namespace and key.
 */
public interface ILocalConfigCenter {

    void updateLocalConfig(String namespace, String key, String value);
}
