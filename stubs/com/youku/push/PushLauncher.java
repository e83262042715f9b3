package com.youku.push;

import android.util.Log;

/**
 * Stand-in for the push SDK's launcher (not in this build): there is no push channel to start, so
 * starting it from the home page only logs.
 */
public class PushLauncher {

    public static void startFromHomePage() {
        Log.d("PushLauncher", "startFromHomePage: no push channel in this build");
    }
}
