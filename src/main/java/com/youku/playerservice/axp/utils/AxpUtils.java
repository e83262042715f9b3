package com.youku.playerservice.axp.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * Device facts the player reports.
 */
public class AxpUtils {
    private static final int HW_CLASS_TV = 2;
    private static final int HW_CLASS_PAD = 3;
    private static final int HW_CLASS_PHONE = 4;

    /**
     * The device class as the history service counts it: 2 TV, 3 tablet (smallest width of 600dp
     * or more), else 4 phone. A null context or configuration is taken from the app.
     */
    public static int getHwClass(Context context, Configuration configuration) {
        Context ctx = context != null ? context : AppInfoProvider2.getAppContext();
        if (ctx == null) {
            return HW_CLASS_PHONE;
        }
        UiModeManager uiModeManager = (UiModeManager) ctx.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return HW_CLASS_TV;
        }
        Configuration config = configuration != null ? configuration : ctx.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600 ? HW_CLASS_PAD : HW_CLASS_PHONE;
    }
}
