/*
 * Holds one process-wide application context: init stores the application context of a non-null
 * argument, and the getter returns null until then.
 */
package com.youku.ribut.util;

import android.content.Context;

public class AppContext {
    private static Context appContext;

    public static void init(Context ctx) {
        if (ctx != null) {
            appContext = ctx.getApplicationContext();
        }
    }

    public static Context getApplicationContext() {
        return appContext;
    }
}
