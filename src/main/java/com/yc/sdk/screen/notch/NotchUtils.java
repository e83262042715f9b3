package com.yc.sdk.screen.notch;

import android.view.Window;

/**
 * The window helper under the name that part of the callers use; the work is
 * com.yc.sdk.screen.util.NotchUtils'.
 */
public class NotchUtils {

    public static void applyWindowStyle(Window window, boolean showStatusBar) {
        com.yc.sdk.screen.util.NotchUtils.applyFullScreen(window, showStatusBar);
    }
}
