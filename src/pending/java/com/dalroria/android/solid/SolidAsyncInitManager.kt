/*
 * Coordinates starting Solid after its asynchronous initialisation, whichever of the two comes
 * first. asyncInitSolid runs SolidInitializer.init on a new thread. Its callback sets solidHasInit
 * and, if a start was already requested, calls asyncStartSolid. asyncStartSolid is synchronized on
 * this object. Before init it only records the request in requestAutoStartSolid. Once init is done
 * it sets hasCallStart and runs the start on SolidTaskGroupManager, so Solid starts at most once.
 * When SolidInitUtil.forceCloseSolid() is true, start requests are ignored and asyncInitSolid
 * calls onFlutterReady directly.
 */
package com.dalroria.android.solid

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.yc.foundation.util.ApplicationUitls
import com.youku.arch.solid.Solid
import kotlin.concurrent.thread

object SolidAsyncInitManager {
    /**
     * 启动入口
     */
    fun checkAndStartSolid() {
        // Unsynchronized fast path, and asyncStartSolid checks the flag again under the lock.
        if (hasCallStart) {
            return
        }
        if (SolidInitUtil.forceCloseSolid()) {
            return
        }
        // Uses the same monitor as the @Synchronized asyncStartSolid and the init callback, so the
        // flags are read and set together.
        synchronized(this@SolidAsyncInitManager) { asyncStartSolid() }
    }

    fun asyncInitSolid(application: Application) {
        if (SolidInitUtil.forceCloseSolid()) {
            // With Solid forced off, onFlutterReady is called right away on the caller's thread
            // and initialisation is skipped.
            SolidBizUtil.onFlutterReady(
                application
            )
            return
        }
        thread(start = true) {
            SolidInitializer.init(
                application,
                Solid.OnInitFinishCallback { finished ->
                    synchronized(this@SolidAsyncInitManager) {
                        solidHasInit = true
                        if (requestAutoStartSolid) {
                            Log.e(
                                "ChildSolid",
                                ">>>Solid init finish!! will auto call asyncStartSolid。"
                            )
                            asyncStartSolid()
                        } else {
                            Log.e(
                                "ChildSolid",
                                ">>>Solid init finish!! Waiting to call asyncStartSolid。"
                            )
                        }
                    }
                })
        }
    }

    @JvmOverloads
    fun delayStartSolid(delayMillis: Long = 100) {
        // Skips if Solid has already started or a start is already waiting for init to finish.
        if (hasCallStart || requestAutoStartSolid) {
            return
        }
        if (SolidInitUtil.forceCloseSolid()) {
            return
        }
        Handler(Looper.getMainLooper()).postDelayed(
            { asyncStartSolid() },
            delayMillis
        )
    }

    /**
     * 异步启动
     */
    @Synchronized
    fun asyncStartSolid() {
        if (hasCallStart) {
            Log.e(
                "ChildSolid",
                ">>>Solid， asyncStartSolid hasCallStart ，return。"
            )
            return
        }
        if (!solidHasInit) {
            // Remembered so the init callback starts Solid itself once init completes.
            requestAutoStartSolid = true
            Log.e(
                "ChildSolid",
                ">>>Solid，solidHasInit is false，return。"
            )
            return
        }
        hasCallStart = true
        SolidTaskGroupManager.execute(Runnable {
            Log.e(
                "ChildSolid",
                ">>>Solid，in asyncStartSolid ，startSolid ......"
            )
            SolidInitUtil.startSolid()
            Log.e(
                "ChildSolid",
                ">>>Solid，in asyncStartSolid ，startSolid end 。try start call onFlutterReady。"
            )
            if (!ChildSolidConstant.hasCloseFlutterRemote()) {
                SolidBizUtil.onFlutterReady(ApplicationUitls.getApplication())
                Log.e(
                    "ChildSolid",
                    ">>>Solid，call onFlutterReady end!"
                )
            }
        })
    }

    @Volatile
    private var hasCallStart = false

    @Volatile
    private var solidHasInit = false

    @Volatile
    private var requestAutoStartSolid = false
}
