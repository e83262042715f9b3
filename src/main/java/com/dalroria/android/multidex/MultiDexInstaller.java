package com.dalroria.android.multidex;

import android.app.Application;
import android.os.Build;
import android.util.Log;

/**
 * Makes the classes of every dex file of the APK loadable.
 */
public class MultiDexInstaller {
    private static final String TAG = "MultiDexInstaller";

    /**
     * From API 21 on (the app's minimum) the runtime itself loads classes2.dex and the others
     * when it installs the APK, so nothing is left to do but note it.
     */
    public static void install(Application application) {
        Log.i(TAG, "install: secondary dex files are loaded by the runtime, SDK " + Build.VERSION.SDK_INT
                + ", " + application.getPackageName());
    }
}
