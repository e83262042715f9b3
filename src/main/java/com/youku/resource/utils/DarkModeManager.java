package com.youku.resource.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;

/**
 * Answers whether the app shows dark mode, from the settings DarkModeUtils keeps: a skin that
 * closes dark mode wins, then follow-system (the default on phones) reads the system's night
 * mode, else the stored explicit choice.
 */
public class DarkModeManager {

    private static final DarkModeManager INSTANCE = new DarkModeManager();

    public static DarkModeManager getInstance() {
        return INSTANCE;
    }

    public boolean isDarkMode() {
        if (DarkModeUtils.isDarkModeSkinClosed()) {
            return false;
        }
        boolean followSystem = KvDataProvider.getBoolean("darkmode_follow_system", "follow", !DeviceInfoProvider.isPad());
        if (followSystem) {
            Context context = AppInfoProvider2.getAppContext();
            if (context == null) {
                return false;
            }
            int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return nightMode == Configuration.UI_MODE_NIGHT_YES;
        }
        return KvDataProvider.getBoolean("darkmode_follow_system", "isDarkMode", false);
    }
}
