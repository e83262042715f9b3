package com.yc.sdk.base;

public class AppEnvironment {
    /**
     * True in a debug build or when debugging was switched on in the debug settings.
     */
    public static boolean isDebuggable() {
        return AppInfo2.isDebug() || ChildConfig.isDebugEnabled();
    }
}
