package com.youku.resource.utils;

import com.youku.middlewareservice.provider.config.ConfigProviderProxy;

/**
 * Feature choices read from the online config ("1" is on), with the caller's default when unset.
 */
public class FeatureConfig {

    /** Whether items are built by their own converter instead of fastjson. */
    public static boolean useItemConvertor(boolean defaultValue) {
        return "1".equals(ConfigProviderProxy.getConfig("yk_resource_config", "use_item_convertor", defaultValue ? "1" : "0"));
    }
}
