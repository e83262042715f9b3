package com.dalroria.android.solid

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.yc.foundation.util.AppInfo2
import kotlin.concurrent.thread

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
		// A lock-free early exit; asyncStartSolid checks hasCallStart again under the lock.
		if (hasCallStart) return

		// With SolidInitializer2 enabled, initSolid loads Flutter directly and this start path is
		// never used.
		if (SolidInitializer2.isEnabled()) return

		synchronized(this) {
			asyncStartSolid()
		}
	}

	fun initSolid(application: Application) {
		if (SolidInitializer2.isEnabled()) {
			SolidBizUtil.postLoadFlutter(application)
			return
		}

		thread(start = true) {
			Log.w(TAG, ">>>Solid init start！！！")

			SolidInitializer2.init(application) {
				//solid init 是异步的，
				// 而startSolid必须在 solid init 完成之后调用
				synchronized(this@SolidInitializer) {
					// The flag is set under the same lock as asyncStartSolid, so a start requested
					// during init is never lost.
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

		// A pending start already runs automatically when init finishes.
		if (isStartPending) return

        if (SolidInitializer2.isEnabled()) {
			return
		}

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

		if (!solidHasInit) {
			// Start before init only records the request; the init callback calls back in.
			isStartPending = true
			Log.e(TAG, ">>>Solid，solidHasInit is false，return。")
			return
		}

		// The flag is set before the task is queued, so later callers return at once.
		hasCallStart = true
		TaskExecutor.execute {
			Log.e(TAG, ">>>Solid，in asyncStartSolid ，startSolid ......")
			SolidInitializer2.start5()
			Log.e(TAG, ">>>Solid，in asyncStartSolid ，startSolid end 。try start call onFlutterReady。")

			if (!SolidStatus.isFlutterReady) {
				SolidBizUtil.postLoadFlutter(AppInfo2.getApplication())
				Log.e(TAG, ">>>Solid，call onFlutterReady end!")
			}
		}
	}
}
