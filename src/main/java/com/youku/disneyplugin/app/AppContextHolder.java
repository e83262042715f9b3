package com.youku.disneyplugin.app;

import android.app.Application;

/**
 * The host application, handed to the plugin once by initDisneyPluginEnv.
 */
public class AppContextHolder {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }
}
