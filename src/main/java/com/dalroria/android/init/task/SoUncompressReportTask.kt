/*
 * Posts one delayed report of native-library uncompress costs to the main thread. The report
 * copies each cost from SoArchiveUtils' map into string params and sends them as a single custom
 * analytics event. It then clears the shared map so later reports do not resend the same entries.
 * When GlobalFlags.active is false, nothing is sent and the map is kept.
 */
package com.dalroria.android.init.task

import android.os.Handler
import android.os.Looper
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.youku.analytics.AnalyticsTracker
import com.yc.sdk.base.GlobalFlags
import com.dalroria.android.init.base.BaseTask
import com.dalroria.android.playback.soloader.SoArchiveUtils
import java.util.HashMap

class SoUncompressReportTask(name: String?) : BaseTask(name) {
    companion object {
        // set by the hot-patch runtime
        @Transient
        private var ipChange: IpChange? = null

        private fun reportUncompressedSo() {
            if (AndroidInstantRuntime.support(
                    ipChange,
                    "13866"
                )
            ) {
                ipChange!!.`ipc$dispatch`("13866", arrayOf<Any>())
                return
            }

            if (GlobalFlags.active) {
                val map: MutableMap<String, Long> = SoArchiveUtils.getCostMap()
                val params = HashMap<String, String>()
                // Each Long becomes its decimal string, so a value of 350L is sent as "350".
                for ((key, value) in map) {
                    params[key] = value.toString()
                }

                AnalyticsTracker.utCustomEvent(
                    "page_ykchild_so_loader",
                    19999,
                    "un_compress_so", "", "", params
                )
                //每次汇报完成后要清空
                map.clear()
            }
        }
    }

    override fun run() {
        if (AndroidInstantRuntime.support(
                ipChange,
                "13862"
            )
        ) {
            ipChange!!.`ipc$dispatch`("13862", arrayOf<Any>(this))
            return
        }
        val handler = Handler(Looper.getMainLooper())

        // 12 * 1000L is 12000 ms. run() returns at once, and the report runs later on the main
        // looper.
        handler.postDelayed({ reportUncompressedSo() }, 12 * 1000L)
    }
}
