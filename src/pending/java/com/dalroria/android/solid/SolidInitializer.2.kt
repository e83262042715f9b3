package com.dalroria.android.solid

import android.app.Application
import com.yc.foundation.framework.Debugger
import com.yc.foundation.util.AppInfo
import com.yc.sdk.base.GlobalFlags
import com.youku.analytics.AnalyticsTracker
import com.youku.arch.solid.Solid
import com.youku.arch.solid.SolidConfig
import com.youku.arch.solid.util.StorageUtils
import com.youku.arch.solid.download.SystemDownloadImp
import com.youku.arch.solid.monitor.IMonitor
import com.youku.arch.solid.monitor.SolidMonitor

class SolidInitializer {

    companion object {
        @Volatile
        private var initialized: Boolean = false

        /**
         * Only builds and hands the config to Solid; start() is a separate step and this does not
         * touch the initialized flag.
         */
        fun init(application: Application, callback: Solid.OnInitFinishCallback) {
            initSolid(application, callback)
        }

        @JvmStatic
        fun start() {
            // Later calls return without restarting Solid. The flag is set only after start()
            // returns, so a call that throws leaves it false and a later call runs start() again.
            if (initialized) {
                return
            }
            Solid.getInstance().start()
            initialized = true
        }

        private fun initSolid(application: Application, callback: Solid.OnInitFinishCallback) {
            val builder: SolidConfig.Builder
            val downloader = SystemDownloadImp(true)

            builder = SolidConfig.Builder(application)
                    .setOpenLog(Debugger.isDebug()) //是否开启SDK的log输出
                    .setStorageDir(StorageUtils.getStorageDir(application)) //SDK数据存储根路径
                    .setCacheLimit(System.currentTimeMillis())
                    .setDownloader(downloader) //执行下载动作的自定义下载器
                    .setVersionName(AppInfo.getVersionName()) //客户端的版本号
                    .setExecutor(TaskExecutor.instance)
                    .setMonitor(ArchMonitor())

            Solid.getInstance().init(builder.build(), callback)
        }

        fun isEnabled(): Boolean {
            return false
        }
    }

    /**
     * Reports only when params is non-null, so a stage with no params is dropped entirely.
     */
    private class ArchMonitor : IMonitor {
        override fun reportStageResult(stage: SolidMonitor.Stage, params: Map<SolidMonitor.Params, String>?) {
            if (params == null)
                return

            // Keyed by enum name. LinkedHashMap keeps the key order of params, and null keys or
            // null values are left out.
            val map = LinkedHashMap<String, String>()
            params.keys.forEach {
                if (null == it)
                    return@forEach
                val value = params[it] ?: return@forEach
                map[it.name] = value
            }

            // Nothing is sent unless GlobalFlags.isActive, even after the map is built.
            if (GlobalFlags.isActive) {
                AnalyticsTracker.utCustomEvent("ykchild_arch_events", 19999, "arch_events", stage.name, "", map)
            }
        }
    }

}
