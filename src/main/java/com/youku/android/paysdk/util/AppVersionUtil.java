package com.youku.android.paysdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * App version and screen facts that the cashier page passes on to its page url and params.
 */
public class AppVersionUtil {

    public static String getAppVersion(Context context) {
        return PayCommonUtil.getAppVersionName(context);
    }

    /**
     * True when the display is larger than the area the app may draw in, i.e. an on-screen
     * navigation bar takes part of it. A null context or a failed lookup gives false.
     */
    public static boolean hasVirtualNavigationBar(Context context) {
        try {
            WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return false;
            }
            Display display = wm.getDefaultDisplay();
            DisplayMetrics real = new DisplayMetrics();
            DisplayMetrics shown = new DisplayMetrics();
            display.getRealMetrics(real);
            display.getMetrics(shown);
            return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
