package com.youku.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Status bar helpers: a see-through status bar from Android 6 on, whose text can be dark.
 */
public class YoukuUIUtil {

    /** Dark status bar text needs Android 6. */
    public static boolean supportsTransparentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The app draws behind a see-through status bar where the system supports it. */
    public static boolean isTransparentStatusBar() {
        return supportsTransparentStatusBar();
    }

    /** Dark (black) status bar text and icons, for a light background, or light ones. */
    public static void setStatusBarTextColorBlack(Activity activity, boolean black) {
        if (activity == null || !supportsTransparentStatusBar()) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (black) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** The activity is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
