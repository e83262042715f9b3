package com.dalroria.android;

import android.app.Activity;

import com.dalroria.android.init.InitMonitorFacade;

/**
 * Startup steps that the launcher screen hands on.
 */
public class StartupHelper {

    /**
     * Marks on the launch timeline that the splash screen was created, with the activity's name.
     */
    public static void onSplashCreate(Activity activity) {
        InitMonitorFacade.recordAndLogTimed("splashCreate " + activity.getClass().getSimpleName());
        if (activity.getApplication() instanceof DalroRiaApplication) {
            ((DalroRiaApplication) activity.getApplication()).mWelCreateStartTime = System.currentTimeMillis();
        }
    }
}
