// Stands in for the openad library's system helpers.
package org.openad.common.util;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;

public class OSUtils {
    private static long sLastActionTime;

    /** addJavascriptInterface is safe to use from API 17 on. */
    public static boolean isJavascriptInterfaceWorkable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static DisplayMetrics getDefaultDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /** False when the last valid action was less than 1000 ms ago, so a double tap counts once. */
    public static synchronized boolean isValidAction_1000ms() {
        long now = SystemClock.elapsedRealtime();
        if (sLastActionTime != 0 && now - sLastActionTime < 1000) {
            return false;
        }
        sLastActionTime = now;
        return true;
    }
}
