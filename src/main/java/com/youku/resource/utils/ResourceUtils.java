package com.youku.resource.utils;

import com.youku.middlewareservice.provider.config.ConfigProviderProxy;

/**
 * Switches of the resource layer read from the online config ("1" is on): whether loading views
 * hide their spinner. Off unless the config turns it on.
 */
public class ResourceUtils {
    private static final String NAMESPACE = "yk_resource_config";

    public static boolean shouldHideLoading() {
        return "1".equals(ConfigProviderProxy.getConfig(NAMESPACE, "hide_loading", "0"));
    }
}
