package com.youku.resource.utils;

import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;

/**
 * Debug-only request behaviour (debug params, test headers) is on in debuggable builds.
 */
public class DebugSwitchUtils {

    public static boolean isDebugEnabled() {
        return AppInfoProviderProxy.isDebuggable();
    }
}
