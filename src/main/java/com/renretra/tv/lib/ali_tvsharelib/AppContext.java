/*
 * Holds one process-wide application Context set by init, and lazily hands out the
 * ConnectivityManager obtained from it. init must run before either getter is used.
 */
package com.renretra.tv.lib.ali_tvsharelib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

/**
 * 给整个TVLib系统提供上下文
 */

public class AppContext {

    @SuppressLint("StaticFieldLeak")
    private static Context mCtx = null;

    public static void init(@NonNull Context ctx) {
        // Keeps the application context rather than the one passed in, so a short-lived Activity
        // is not held by the static field.
        mCtx = ctx.getApplicationContext();
    }

    @NonNull
    public static Context getContext() {
        return mCtx;
    }

    public static boolean isInitialized() {
        return mCtx != null;
    }

    private static ConnectivityManager connectivityManager;
    public static ConnectivityManager getConnectivityManager() {
        if(connectivityManager == null) {
            connectivityManager = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }
}
