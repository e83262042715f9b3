/*
 * Returns the display density and the screen size in pixels. Width and height are read through
 * WindowManager once and then cached in static fields for later calls.
 */
package com.youku.vip.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕显示相关
 */
public class DisplayUtils {

    /**
     * Read once when the class loads, from system resources rather than any Context.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;
    public static float scaleOffset = 0.0f;

    //屏幕宽度
    private static int mScreenWidth = 0;
    //屏幕高度
    private static int mScreenHeight = 0;

    private static boolean flagOne = false;
    private static boolean flagTwo = false;
    private static boolean flagThree = false;

    /**
     * Goes through the application context, so any Context works; it fills a new DisplayMetrics on
     * every call and caches nothing.
     */
    public static DisplayMetrics getDisplayMetrics4(final Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public static int getScreenWidth(final Context mContext) {
        // Zero marks a value not yet read; once it is non-zero, the same width is returned on
        // every later call, even if the display size changes, for example on rotation.
        if (mScreenWidth == 0) {
            mScreenWidth = getDisplayMetrics4(mContext).widthPixels;
        }
        return mScreenWidth;
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    public static int getScreenHeight(final Context mContext) {
        if (mScreenHeight == 0) {
            mScreenHeight = getDisplayMetrics4(mContext).heightPixels;
        }
        return mScreenHeight;
    }

}
