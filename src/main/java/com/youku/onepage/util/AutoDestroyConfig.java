/*
 * Reads the page auto-destroy switch from remote config on first call and caches it for later
 * calls.
 */
package com.youku.onepage.util;

import com.youku.middlewareservice.provider.config.ConfigProvider;

public class AutoDestroyConfig {

    private static Boolean cachedAutoDestroy;

    public static boolean isAutoDestroy(){
        if(cachedAutoDestroy != null){
            return cachedAutoDestroy;
        }

        // A missing key falls back to "1", so auto-destroy stays enabled by default.
        cachedAutoDestroy = "1".equalsIgnoreCase(ConfigProvider.getConfig("youku_one_page_config", "is_activity_page_auto_destroy", "1"));
        return cachedAutoDestroy;
    }
}
