package com.youku.middlewareservice.provider.info;

import android.content.Context;

/**
 * The application context, from {@link AppInfoProvider2}.
 */
public class AppContextProvider {

    public static Context getAppContext() {
        return AppInfoProvider2.getAppContext();
    }
}
