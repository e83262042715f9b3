/*
 * Starts the Solid SDK in two steps, init and then start, which callers may request in either
 * order and from different threads. initSolid runs SolidInitializer2.init on a new thread, and its
 * callback sets solidHasInit under the object lock. If a start was already requested
 * (isStartPending), that callback then runs asyncStartSolid. asyncStartSolid lets start happen at
 * most once and then runs SolidInitializer2.start followed by loadFlutter on TaskExecutor.
 * SolidInitializer2 builds the SolidConfig, and its ArchMonitor forwards stage reports to
 * analytics.
 */
package com.dalroria.android.solid

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.yc.foundation.util.AppInfo2
import kotlin.concurrent.thread
import com.yc.foundation.framework.Debugger
import com.yc.sdk.base.GlobalFlags
import com.youku.analytics.AnalyticsTracker
import com.youku.arch.solid.Solid
import com.youku.arch.solid.SolidConfig
import com.youku.arch.solid.util.SizeUtils
import com.youku.arch.solid.util.StorageUtils
import com.youku.arch.solid.download.SystemDownloadImp
import com.youku.arch.solid.monitor.IMonitor
import com.youku.arch.solid.monitor.SolidMonitor

object SolidInitializer {

	private const val TAG = "ChildSolid"

	/**
	 * 初始化&初始化动作全是异步的
	 */
	@Volatile
	private var solidHasInit = false

	//init 还没完成时就请求了 start，init 完成后会自动 start
	@Volatile
	private var isStartPending = false

	//确保 start 只调用一次，避免出现重复start
	@Volatile
	private var hasCallStart = false

	fun startSolidIfNeeded() {
		// This is a quick check without the lock; asyncStartSolid checks the flag again inside its
		// synchronized body.
		if (hasCallStart) return

		if (SolidInitializer2.isEnabled()) return

		synchronized(this) {
			asyncStartSolid()
		}
	}

	fun initSolid(application: Application) {
		if (SolidInitializer2.isEnabled()) {
			// On this path Flutter loads directly, with no Solid init thread and no listener.
			SolidBizUtil.loadFlutter(application)
			return
		}

		thread(start = true) {
			Log.w(TAG, ">>>Solid init start！！！")

			// The callback may run on a thread other than the callers of asyncStartSolid, so the
			// flags change under the object lock.
			SolidInitializer2.init(application) {
				//solid init 是异步的，
				// 而startSolid必须在 solid init 完成之后调用
				synchronized(this@SolidInitializer) {
					solidHasInit = true

					if (isStartPending) {
						Log.e(TAG, ">>>Solid init finish!! will auto call asyncStartSolid。")
						asyncStartSolid()
					} else {
						Log.e(TAG, ">>>Solid init finish!! Waiting to call asyncStartSolid。")
					}
				}
			}
		}
	}

	/**
	 * 延迟 delay 毫秒后在主线程调用 asyncStartSolid
	 */
	@JvmOverloads
	fun startSolidDelayed(delay: Long = 100) {
		if (hasCallStart) return

		// A pending start is already run by the init callback, so posting another would be
		// redundant.
		if (isStartPending) return

        if (SolidInitializer2.isEnabled()) {
			return
		}

		// The post runs after delay on the main thread, but the heavy start work still runs on
		// TaskExecutor.
		Handler(Looper.getMainLooper()).postDelayed(
			{ asyncStartSolid() },
			delay
		)
	}

	@Synchronized
	fun asyncStartSolid() {
        if (hasCallStart) {
			Log.e(TAG, ">>>Solid， asyncStartSolid hasCallStart ，return。")
			return
		}

		// Example: startSolidDelayed(100) fires before init ends, so it sets isStartPending and
		// returns; the init callback later sees the flag and calls back in.
		if (!solidHasInit) {
			isStartPending = true
			Log.e(TAG, ">>>Solid，solidHasInit is false，return。")
			return
		}

		// The flag is set before submitting the task, so a second caller returns even while the
		// task is still queued.
		hasCallStart = true
		TaskExecutor.instance.execute {
			Log.e(TAG, ">>>Solid，in asyncStartSolid ，startSolid ......")
			SolidInitializer2.start()
			Log.e(TAG, ">>>Solid，in asyncStartSolid ，startSolid end 。try start call onFlutterReady。")

			if (!SolidStatus.isFlutterReady) {
				SolidBizUtil.loadFlutter(AppInfo2.getApplication())
				Log.e(TAG, ">>>Solid，call onFlutterReady end!")
			}
		}
	}
}

class SolidInitializer2 {

    companion object {
        @Volatile
        private var initialized: Boolean = false

        fun init(application: Application, callback: Solid.OnInitFinishCallback) {
            initSolid(application, callback)
        }

        @JvmStatic
        fun start() {
            // Once Solid.start has returned, later calls return immediately.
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
                    .setOpenLog(Debugger.INSTANCE.isDebug()) //是否开启SDK的log输出
                    .setStorageDir(StorageUtils.getStorageDir(application)) //SDK数据存储根路径
                    .setCacheLimit(SizeUtils.getDefaultCacheLimit()) //缓存大小上限
                    .setDownloader(downloader) //执行下载动作的自定义下载器
                    .setVersionName(AppInfo2.getVersionName()) //客户端的版本号
                    .setExecutor(TaskExecutor.instance)
                    .setMonitor(ArchMonitor())

            Solid.getInstance().init(builder.build(), callback)
        }

        /**
         * Returns a constant false, so each isEnabled guard above lets execution continue.
         */
        fun isEnabled(): Boolean {
            return false
        }
    }

    private class ArchMonitor : IMonitor {
        /**
         * A null map sends nothing; null keys and null values are skipped, and the remaining keys
         * are sent by their enum names.
         */
        override fun reportStageResult(stage: SolidMonitor.Stage, params: Map<SolidMonitor.Params, String>?) {
            if (params == null)
                return

            // A LinkedHashMap keeps the iteration order of params in the reported map.
            val map = LinkedHashMap<String, String>()
            params.keys.forEach {
                if (null == it)
                    return@forEach
                val value = params[it] ?: return@forEach
                map[it.name] = value
            }

            // Nothing is sent unless GlobalFlags.active, even after the map is built.
            if (GlobalFlags.active) {
                AnalyticsTracker.utCustomEvent("ykchild_arch_events", 19999, "arch_events", stage.name, "", map)
            }
        }
    }

}
