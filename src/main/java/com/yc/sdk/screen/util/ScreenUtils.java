package com.yc.sdk.screen.util;

import android.view.View;
import android.view.Window;

import com.yc.sdk.screen.NotchScreenHelper;

public class ScreenUtils {
    /**
     * Hides the navigation bar (sticky immersive), and the status bar too unless showStatusBar is
     * set; the content then also uses the notch area.
     */
    public static void applyImmersive(Window window, boolean showStatusBar) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (!showStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        NotchScreenHelper.getInstance().fullScreenUseStatusSimple(window);
    }
}
