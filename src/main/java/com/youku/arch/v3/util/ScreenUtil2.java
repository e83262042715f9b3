/*
 * Reports the screen height in pixels from the application's DisplayMetrics. The metrics are
 * fetched through AppInfoProvider2 on first use and kept in a static field.
 */
package com.youku.arch.v3.util;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class ScreenUtil2 {
    private static Configuration configuration;
    private static DisplayMetrics displayMetrics;

    private static DisplayMetrics getDisplayMetrics() {
        // The metrics are fetched on the first call only, so the app context from AppInfoProvider2
        // must be available by then.
        if (displayMetrics == null) {
            displayMetrics = AppInfoProvider2.getAppContext().getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    /**
     * 获取当前方向的屏幕高度
     */
    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

}
