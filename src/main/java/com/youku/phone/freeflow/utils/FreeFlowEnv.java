/*
 * Reports whether the current process counts as foreground and whether this is an official build.
 */
package com.youku.phone.freeflow.utils;

import android.app.ActivityManager;
import android.text.TextUtils;

import com.youku.core.config.UpsConfig;
import com.youku.core.context.AppContext;

public class FreeFlowEnv {
    public static boolean isAppInForeground() {           //优酷的前后台判断
        try {
            // With no Application yet, the process is treated as background rather than risking
            // the check.
            if (AppContext.getApplication() == null) {
                return false;       //Application 还没有设置，无法判断
            }

            ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();

            // getMyMemoryState fills in the current process's importance; only VISIBLE or
            // FOREGROUND count as foreground, and any throwable falls through to false.
            ActivityManager.getMyMemoryState(appProcessInfo); //按当前进程的重要性判断前后台

            return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

        } catch (Throwable e) {
        }
        return false;          //不在前台
    }

    /**
     * Evaluated once at class load: true when upsMode is null, empty or exactly "official".
     */
    public static boolean isOfficialBuild = TextUtils.isEmpty(UpsConfig.upsMode) || "official".equals(UpsConfig.upsMode);
}
