package com.youku.xadsdk;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.oneadsdk.utils.AdUtils2;
import com.youku.xadsdk.app.AppEnvironment;

/**
 * Common Debug Configs.
 */

public class DebugConfig {

    /**
     * Fixed at class load. It is on for debuggable builds or when the system property is "1".
     */
    public static final boolean debugLog = AppEnvironment.isDebug() || "1".equals(AdUtils2.getSystemProperty("debug.ad.printLog", "0"));

    /** The same switch, under the names the player ad code reads. */
    public static final boolean DEBUG = debugLog;
    public static final boolean DEBUG_LOG = debugLog;

    static {
        LogUtils.setDebugMode(debugLog);
        LogUtils.d("Profile", "Debug mode = " + debugLog);
    }

}
