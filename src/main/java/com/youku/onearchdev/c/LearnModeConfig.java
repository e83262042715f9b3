/*
 * Stores a learn-mode flag in the "pandora_learn_config" SharedPreferences, default false, using a
 * synchronous commit. The cache flag is a separate in-memory value that setLearnMode does not
 * touch.
 */
package com.youku.onearchdev.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.foundation.util.AppInfo2;

public class LearnModeConfig {

    private static String prefName = "pandora_learn_config";

    private static String learnModeKey = "learn_mode";

    public static boolean isLearnMode() {
        SharedPreferences pf = AppInfo2.getApplication().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return pf.getBoolean(learnModeKey, false);
    }

    public static void setLearnMode(boolean open) {
        AppInfo2.getApplication().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean(learnModeKey, open).commit();
    }

    /**
     * Starts false in each new process and is never read from or written to preferences.
     */
    private static boolean learnModeCache = false;

    public static void setLearnModeCache(boolean open) {
        learnModeCache = open;
    }

    public static boolean getLearnModeCache() {
        return learnModeCache;
    }

}
