package com.youku.middlewareservice.provider.info;

import android.content.Context;

/**
 * Static facade over the same provider as {@link AppInfoProvider2}.
 */
public class AppInfoProviderProxy {

    public static Context getAppContext() {
        return AppInfoProvider2.getAppContext();
    }

    public static boolean isDebuggable() {
        return AppInfoProvider2.isDebuggable();
    }

    public static boolean isKuflixApp() {
        return AppInfoProvider2.isKuflixApp();
    }

    /** True when the app talks to the online servers. */
    public static boolean isOnline() {
        return AppInfoProvider2.getEnvType() == 0;
    }
}
