/*
 * Reads the status bar height in pixels from the system dimension resource status_bar_height,
 * using the context held by ServiceLocator. Returns 0 when that context is null, on API levels
 * below KITKAT, or when the resource lookup throws.
 */
package com.youku.vip.lib.utils;

import android.content.res.Resources;
import android.os.Build;

import com.draralor.utils.LogUtils2;
import com.youku.service.ServiceLocator;

public class StatusBarUtils {
    public static int getStatusBarHeight() {
        int result = 0;
        if (ServiceLocator.context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Resources resources = ServiceLocator.context.getResources();
            try {
                // getIdentifier returns 0 for a missing resource, which makes
                // getDimensionPixelSize throw NotFoundException. The catch below handles it, so
                // the result stays 0.
                int resourceId = resources.getIdentifier("status_bar_height",
                        "dimen", "android");
                result = resources.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                LogUtils2.d("getStatusBarHeight", "NotFoundException");
            } catch (Exception e) {
                LogUtils2.d("getStatusBarHeight", e.getMessage());
            }
        }
        return result;
    }
}
