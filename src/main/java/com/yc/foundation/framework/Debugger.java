/*
 * Holds the app's debug state in a single enum instance. The state is true when the installed
 * package is marked debuggable, or when code has turned on the app-only flag.
 */
package com.yc.foundation.framework;

import android.content.pm.ApplicationInfo;

import com.yc.foundation.util.AppInfo2;

/**
 * 标识当前app的调试状态
 */
public enum Debugger {
    INSTANCE;

    private final boolean debug;
    private boolean      appDebugStatus = false;

    /**
     * This runs once, on the first access to INSTANCE, so AppInfo2.getApplication() must already
     * return the application by then.
     */
    Debugger() {
        boolean _debug = false;
        ApplicationInfo info = AppInfo2.getApplication().getApplicationInfo();
        if (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            _debug = true;
        }
        debug = _debug;
    }

    /**
     * 设置app内专用的调试状态
     */
    public void setAppDebugStatus(boolean appDebugStatus) {
        this.appDebugStatus = appDebugStatus;
    }

    /**
     * apk为debuggable或已设置app内专用的调试状态时返回true
     */
    public boolean isDebug() {
        // Setting the app-only flag to false cannot turn off debug mode for a debuggable package.
        return debug || appDebugStatus;
    }


}
