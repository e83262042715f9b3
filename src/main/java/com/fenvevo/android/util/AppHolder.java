/*
 * Holds a static Application reference that MediaUtils uses as its Context; getApplication returns
 * null until setApplication runs.
 */
package com.fenvevo.android.util;

import android.app.Application;

public class AppHolder {
    private static Application application;

    public static void setApplication(Application application) {
        AppHolder.application = application;
    }

    public static Application getApplication() {
        return application;
    }
}
