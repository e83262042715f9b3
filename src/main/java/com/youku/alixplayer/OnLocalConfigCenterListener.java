package com.youku.alixplayer;

/**
 * Answers the engine's config reads from the app's config.
 */
public interface OnLocalConfigCenterListener {

    String getLocalConfig(String namespace, String key, String defValue);
}
