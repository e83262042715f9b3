package com.yc.sdk.screen.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.screen.core.OnNotchCallBack;

/**
 * Window helpers for the notch supports: status bar height, full-screen and translucent status.
 */
public class NotchUtils {

    /**
     * Set once NotchScreenHelper is in use.
     */
    public static boolean notchHelperUsed = false;

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Lays the window out over the whole screen, the cutout area included; the status bar stays
     * visible only when showStatusBar is true.
     */
    public static void applyFullScreen(Window window, boolean showStatusBar) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (showStatusBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void setTranslucentStatus(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void notifyStatusBarProperty(Window window, OnNotchCallBack callBack) {
        if (callBack == null || window == null) {
            return;
        }
        NotchProperty property = new NotchProperty();
        property.setStatusBarHeight(getStatusBarHeight(window.getContext()));
        callBack.onNotchPropertyCallback(property);
    }

    /**
     * Keeps the content below the notch: the content view gets the status bar height as its top
     * padding.
     */
    public static void onLearnWordsLoaded(Window window) {
        if (window == null) {
            return;
        }
        View content = window.findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), getStatusBarHeight(window.getContext()),
                    content.getPaddingRight(), content.getPaddingBottom());
        }
    }
}
