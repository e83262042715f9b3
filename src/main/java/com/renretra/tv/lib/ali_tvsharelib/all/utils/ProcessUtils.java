package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.renretra.tv.lib.ali_tvsharelib.AppContext;

import java.util.List;

public class ProcessUtils {
    /** This process's name, "" where the system does not list it. Needs AppContext.init. */
    public static String getProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                if (proc.pid == pid) {
                    return proc.processName;
                }
            }
        }
        return "";
    }

    /** The part of the process name after ':', "main" for the app's main process. */
    public static String getProcId() {
        String name = getProcessName();
        if (!StrUtil.isValidStr(name)) {
            return "";
        }
        int idx = name.indexOf(':');
        return idx < 0 ? "main" : name.substring(idx + 1);
    }
}
