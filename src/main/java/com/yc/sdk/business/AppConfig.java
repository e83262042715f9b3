package com.yc.sdk.business;

import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.util.PrefsCache;

/**
 * App-wide settings, kept in the app's default shared preferences.
 */
public class AppConfig {
    public static PrefsCache getPreferences() {
        return AppPreferences.getPrefs();
    }

    /**
     * The settings can be read once the application has been handed to AppInfo2.
     */
    public static boolean isReady() {
        return AppInfo2.getApplication() != null;
    }
}
