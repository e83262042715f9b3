package com.renretra.tv.lib.ali_tvsharelib;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * <pre>
 * Sharelib Context
 * @note    : #FEAT
 *          : provides an easy accessing to the app context.
 */
public class SharelibCtx {
    private static Context appContext;

    /**
     * Must run before any getAppContext caller, including WifiUtil's static field.
     */
    public static void init(@NonNull Context context) {
        appContext = context;
    }

    @NonNull
    public static Context getAppContext() {
        // Returns null until init has run.
        return appContext;
    }
}
