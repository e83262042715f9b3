package com.youku.resource.utils;

import com.youku.middlewareservice.provider.config.ConfigProviderProxy;

/**
 * Resource switches, read from the online config ("1" is on); on unless the config turns them
 * off.
 */
public class ResourceSwitch {

    public static boolean isPosterImgEnabled() {
        return "1".equals(ConfigProviderProxy.getConfig("yk_resource_config", "poster_img_enabled", "1"));
    }

    /** Slows RecyclerView flings down; off unless the config turns it on. */
    public static boolean isFlingSlowdownEnabled() {
        return "1".equals(ConfigProviderProxy.getConfig("yk_resource_config", "fling_slowdown_enabled", "0"));
    }
}
