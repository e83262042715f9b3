package com.youku.modeconfig;

import android.content.Context;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * Elder (care) mode: a user setting kept in the app's "mode_config" preferences, off by default.
 */
public class ElderModeManager {
    private static final String PREFS = "mode_config";
    private static final String KEY_ELDER_MODE = "elder_mode";

    private static final ElderModeManager INSTANCE = new ElderModeManager();

    public static ElderModeManager getInstance() {
        return INSTANCE;
    }

    private ElderModeManager() {
    }

    public boolean isElderMode() {
        Context context = AppInfoProvider2.getAppContext();
        return context != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ELDER_MODE, false);
    }
}
