/*
 * Keeps one process-wide context for the smart pay module. init or setApplication sets it, and the
 * getters and getVersionName read it. Until one of them runs, the getters return null.
 */
package com.youku.smartpaysdk.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Holds the application context for the smart pay module.
 */
public class AppContextHolder {

    private static volatile Context sContext;

    public static void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            // Falls back to the given context when it reports no application context.
            sContext = app != null ? app : context;
        }
    }

    public static void setApplication(Application application) {
        sContext = application;
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    public static Context getGlobalContext() {
        return sContext;
    }

    /**
     * The app's version name, or "" when it cannot be read.
     */
    public static String getVersionName() {
        try {
            PackageInfo info = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // Also reached through the NullPointerException thrown when no context has been set
            // yet.
            return "";
        }
    }
}
