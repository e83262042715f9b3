package com.youku.log;

import android.content.Context;

/** Sets up the app's logging once, with the application context. */
public class YoukuInitializer {
    private static volatile Context sContext;

    public static void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
    }
}
