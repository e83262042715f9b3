/*
 * Sets up and starts the Solid library for the app. initSolid builds a SolidConfig with logging
 * tied to the debug flag, the default lib path, the system downloader, the SolidTaskGroupManager
 * executor and a monitor that forwards Solid's events to analytics, then passes it to Solid with
 * the caller's callback. startSolid starts Solid separately, guarded by a process-wide flag.
 */
package com.dalroria.android.solid

import android.app.Application
import com.yc.foundation.framework.Debugger
import com.yc.foundation.util.ApplicationUitls
import com.yc.sdk.base.ProcessData
import com.youku.analytics.AnalyticsAgent
import com.youku.arch.solid.Solid
import com.youku.arch.solid.SolidConfig
import com.youku.arch.solid.download.DownloadItem
import com.youku.arch.solid.download.DownloadTask
import com.youku.arch.solid.download.SystemDownloadImp
import com.youku.arch.solid.util.LibPathUtil
import java.util.LinkedHashMap

class SolidInitUtil {
    companion object {
        const val TAG = "ChildSolid"

        private val forceCloseSolid = false

        /**
         * Volatile so a flag set on one thread is seen by startSolid calls on other threads.
         */
        @Volatile
        private var solidHasStart = false

        fun forceCloseSolid(): Boolean {
            return forceCloseSolid
        }

        @JvmStatic
        fun startSolid() {
            // Later calls return early; the flag is set only after start() returns, so if start()
            // throws, a later call tries again.
            if (solidHasStart) {
                return
            }
            Solid.getInstance().start()
            solidHasStart = true
        }

        fun initSolid(application: Application, callback: Solid.OnInitFinishCallback) {
            realInitSolid(application, callback)
        }

        /**
         * Maps a download priority to a number: LOW gives 0, HIGH and IMPERATIVE give 20, and any
         * other value gives 10.
         */
        private fun getPriority(task: DownloadItem): Int {
            return when (task.priority) {
                DownloadTask.Priority.LOW -> {
                    0
                }
                DownloadTask.Priority.HIGH, DownloadTask.Priority.IMPERATIVE -> {
                    20
                }
                else -> {
                    10
                }
            }
        }

        private fun realInitSolid(application: Application, callback: Solid.OnInitFinishCallback) {
            val builder = SolidConfig.Builder(application)
                .openLog(Debugger.isDebug())
                .setLibPath(LibPathUtil.getDefaultLibPath(application))
                .setLaunchTimeMillions(System.currentTimeMillis())
                .setDownloader(
                    SystemDownloadImp(true)
                )
                .setVersionName(ApplicationUitls.getVersionName())
                .setExecutor(SolidTaskGroupManager)
                .setMonitor { metaInfo, extraArgs ->
                    extraArgs?.run {
                        val paramsMap = LinkedHashMap<String, String>()
                        // Null keys and null values are skipped, and entries are stored under the
                        // key's name, so if two keys share a name the later one wins.
                        for (params in this.keys) {
                            if (params == null) {
                                continue
                            }
                            val value = this.get(params) ?: continue
                            paramsMap[params.name] = value
                        }
                        // 上报ut数据
                        if (ProcessData.isUtInitFinish) {
                            AnalyticsAgent.utCustomEvent(
                                "ykchild_arch_events",
                                19999,
                                "arch_events",
                                metaInfo.name,
                                "",
                                paramsMap
                            )
                        }
                    }
                }

            Solid.getInstance().init(builder.build(), callback)
        }
    }
}
