/*
 * Writes stability logs under the tag OneStability: info goes only to logcat, while error and tlog
 * go through the default LogReportService at INFO level.
 */
package com.youku.stability

import android.util.Log
import com.youku.onepage.service.detail.log.LogReportService
import com.youku.onepage.service.detail.log.LogReportServiceLocator

object StabilityLogger {

    fun info(msg: String) {
        Log.i("OneStability", msg)
    }

    fun error(msg: String) {
        tlog(msg)
    }

    fun tlog(msg: String) {
        LogReportServiceLocator.getDefaultService().quickLog(
            "播放页业务",
            "OneStability",
            msg,
            LogReportService.LOG_LEVEL.INFO,
            null
        )
    }
}
