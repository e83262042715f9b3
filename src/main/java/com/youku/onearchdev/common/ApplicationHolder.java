package com.youku.onearchdev.common;

import android.app.Application;

/** The application the debugging kit runs in, set when the kit is initialised. */
public class ApplicationHolder {
    private static volatile Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
