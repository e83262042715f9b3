/*
 * Sends VPM log lines either to logcat at error level or to RemoteLogger, chosen by a system
 * property.
 */
package com.youku.vpm.params;

import android.util.Log;

import com.youku.media.arch.instruments.utils.RemoteLogger;

public class VpmLog {
    // adb shell setprop debug.vpm.log 1
    private static final boolean debugLogEnabled = "1".equals(DeviceInfo2.getSystemProperty("debug.vpm.log", null));

    public static void logKeyFlowTagged(String tag, String content) {
        loge("[KeyFlow][VPM][" + tag + "]", content);
    }

    public static void logKeyFlow(String content) {
        loge("[KeyFlow][VPM]", content);
    }

    public static void loge(String tag, String content) {
        if (debugLogEnabled) {
            Log.e(tag, content);
        } else {
            RemoteLogger.log(tag, content);
        }
    }
}
