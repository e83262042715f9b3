/*
 * Returns the application Context from AppInfoProvider2, logging each call when profile logging is
 * enabled.
 */
package com.youku.vip.lib.utils;

import android.content.Context;
import android.util.Log;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;

public class ContextUtils {
    public static Context getApplication2() {
        if (YoukuInfoClient.getProfileLOG()) {
            Log.d("VipContextUtils", "getApplication() called");
        }
        return AppInfoProvider2.getApplication();
    }
}
