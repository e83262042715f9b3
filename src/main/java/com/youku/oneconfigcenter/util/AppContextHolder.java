/*
 * Returns the application context of a stored Application, or null while no Application is stored.
 */
package com.youku.oneconfigcenter.util;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {
    private static Application application;

    public static Context getApplicationContext() {
        if (application != null) {
            return application.getApplicationContext();
        }
        return null;
    }
}
