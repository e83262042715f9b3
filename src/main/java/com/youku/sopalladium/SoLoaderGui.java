package com.youku.sopalladium;

import android.util.Log;

/** Loads the app's native libraries by name; false when a library cannot be loaded. */
public class SoLoaderGui {
    private static final String TAG = "SoLoaderGui";

    public static boolean loadSo(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            Log.w(TAG, "load " + name + " failed: " + e);
            return false;
        }
    }

    /** Loads like {@link #loadSo}; the relinker's retries from the apk are not needed here. */
    public static boolean loadSoWithRelinker(String name) {
        return loadSo(name);
    }
}
