package com.dalroria.android.init;

import android.os.Handler;

/**
 * Holds the main-thread handler of the home screen, which the home activity hands over once it
 * is created; a later call replaces it.
 */
public class InitStateManager {
    private static volatile Handler mainHandler;

    public static void setMainHandler(Handler handler) {
        mainHandler = handler;
    }
}
