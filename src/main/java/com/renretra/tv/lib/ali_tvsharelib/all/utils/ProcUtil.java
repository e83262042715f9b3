/*
 * Finds the current process name by matching this pid against the running app processes from
 * ActivityManager.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.renretra.tv.lib.ali_tvsharelib.SharelibCtx;

import java.util.List;

@SuppressWarnings("unused")
public class ProcUtil {

    public static String getProcessName() {
        int mypid = android.os.Process.myPid();

        ActivityManager am = (ActivityManager) SharelibCtx.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> proclist = am.getRunningAppProcesses();

        if (null != proclist) {
            for (ActivityManager.RunningAppProcessInfo prociter : proclist) {
                if (prociter.pid == mypid) {
                    // The first entry whose pid matches wins.
                    return prociter.processName;
                }
            }
        }

        // Returns "" when the list is null or holds no entry for this pid.
        return "";
    }
}
