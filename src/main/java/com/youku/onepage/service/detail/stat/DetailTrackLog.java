/*
 * Static logging helpers. Info and warn go to Logcat under the tag "DetailTrackLog".
 */
package com.youku.onepage.service.detail.stat;

import android.util.Log;

import com.youku.onepage.service.detail.log.LogReportService;
import com.youku.onepage.service.detail.log.LogReportServiceLocator;

public class DetailTrackLog {
    public static void logInfo(String string) {
        Log.i("DetailTrackLog", string);
    }

    public static void logWarn(String string) {
        Log.w("DetailTrackLog", string);
    }

    /**
     * Despite its name, this sends the message to the default LogReportService at INFO level, not
     * to Logcat.
     */
    public static void logError(String string) {
        LogReportServiceLocator.getDefaultService().quickLog("detail", "链路埋点", string,
                LogReportService.LOG_LEVEL.INFO, null);
    }
}
