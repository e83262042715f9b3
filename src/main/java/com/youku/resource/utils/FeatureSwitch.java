package com.youku.resource.utils;

import com.youku.middlewareservice.provider.config.ConfigProviderProxy;

/**
 * Feature switches of the resource layer, read from the online config ("1" is on); on unless the
 * config turns them off.
 */
public class FeatureSwitch {

    public static boolean isImageResizeEnabled() {
        return "1".equals(ConfigProviderProxy.getConfig("yk_resource_config", "image_resize_enabled", "1"));
    }
}
