/*
 * Init task that, twelve seconds after running, reports the recorded so-unpacking times from the
 * main thread as one custom analytics event, then empties the source map.
 */
package com.dalroria.android.init.task

import android.os.Handler
import android.os.Looper
import com.youku.analytics.AnalyticsAgent
import com.yc.sdk.base.ProcessData
import com.dalroria.android.init.base.ChildInitTask
import com.dalroria.android.playback.soloader.UncompressLocalSoUtil

/**
 * 本地so解压耗时统计
 */
class LocalUncompressTimeUt(name: String?) : ChildInitTask(name) {
    override fun run() {
        Handler(Looper.getMainLooper()).postDelayed({
            // If UT is not yet initialised, nothing is sent and the map is kept, and there is no
            // retry.
            if (ProcessData.isUtInitFinish) {
                val unCompressSoTimeMap = UncompressLocalSoUtil.getUnCompressSoTimeMap()
                val map = HashMap<String, String>()
                for ((key, value) in unCompressSoTimeMap) {
                    map[key] = value.toString()
                }
                AnalyticsAgent.utCustomEvent("page_ykchild_so_loader", 19999, "un_compress_so", "", "", map)
                unCompressSoTimeMap.clear()
            }
        }, 12000)
    }
}
