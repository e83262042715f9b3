/*
 * Loads native so groups through Solid for the Flutter, Weex and Weex2 engines, starts each engine
 * on the main thread, and then calls the caller's SoReadyListener. Each load call first checks a
 * process-wide volatile flag for its engine. If the engine is not loaded yet, the call asks
 * loadSoGroup for each group it needs: the status is read at once, or a Solid status listener is
 * registered. Readiness callbacks are posted to the main-thread Handler, and the engine is started
 * only once every group it needs is downloaded. When SolidConfig disables Solid, every group
 * counts as ready and engines start right away.
 */
package com.dalroria.android.solid

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.youku.arch.solid.Solid
import com.youku.arch.solid.Status
import com.youku.arch.solid.lifecycle.LifecycleInfo
import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener
import com.youku.arch.solid.lifecycle.SolidResponse
import com.dalroria.android.flutter.FlutterInit
import com.dalroria.android.weex.WeexEngine
import com.dalroria.android.weex2.Weex2Bootstrap
import kotlin.LazyThreadSafetyMode

class SolidBizUtil {
    /**
     * All state lives in this companion, so flags and the Handler are shared by the whole process.
     */
    companion object loader {
        private const val TAG = "SolidBizUtil"

        @Volatile
        private var flutterLoaded = false

        @Volatile
        private var weexLoaded = false

        @Volatile
        private var weex2Loaded = false
        /**
         * Created on first use under a lock, so all posts go to one Handler bound to the main
         * Looper.
         */
        private val mainHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Handler(Looper.getMainLooper())
        }

        @JvmStatic
        fun isFlutterAvailable(): Boolean {
            return flutterLoaded
        }

        @JvmStatic
        fun isWeexAvailable(): Boolean {
            return weexLoaded
        }

        @JvmStatic
        fun isWeex2Available(): Boolean {
            return weex2Loaded
        }

        /**
         * Fixed to false, so the early returns in loadWeex and loadWeex2 are not taken here.
         */
        val isFeatureDisabled: Boolean
            get() = false

        fun slimSupportDubRecorder(): Boolean {
            return false
        }

        /**
         * This is the full app, not the slim one: every feature and its so groups are fetched.
         */
        fun isSlimApp(): Boolean {
            return false
        }

        /**
         * These slim checks all follow isSlimApp, so each returns false here.
         */
        fun isSlimDevice(): Boolean {
            return isSlimApp()
        }

        fun shouldSkipWeexInit(): Boolean {
            return isSlimApp()
        }

        fun skipLocalHomeLoad(): Boolean {
            return isSlimApp()
        }

        /**
         * The full app's loader needs no set-up of its own before an engine is started.
         */
        fun isReady(): Boolean {
            return true
        }

        @JvmStatic
        @JvmOverloads
        fun loadFlutter(application: Application?, listener: SoReadyListener? = null) {
            // The branch order matters: a built-in so skips the group download entirely, and the
            // first two branches call the listener synchronously on the caller's thread.
            if (SolidStatus.isFlutterSoBuiltIn()) {
                flutterLoaded = true
                listener?.onSoReady()
            } else if (flutterLoaded) {
                Log.e(TAG, "flutter 已经加载-1")
                listener?.onSoReady()
            } else {
                loadSoGroup("ykchild_flutter", object : SoReadyListener {
                    override fun onSoReady() {
                        Log.d(TAG, "ykchild_flutter ready")
                        loadFlutterOnMain(application, listener)
                    }
                })
            }
        }

        private fun loadFlutterOnMain(application: Application?, listener: SoReadyListener?) {
            runOnUiThread { initFlutterAndNotify(listener, application) }
        }

        /**
         * Runs on the main thread, and it rechecks the flag because two loadFlutter calls can both
         * queue this step; the second call then only notifies. If the application is null and
         * Flutter is not loaded, nothing happens.
         */
        private fun initFlutterAndNotify(listener: SoReadyListener?, application: Application?) {
            if (flutterLoaded) {
                listener?.onSoReady()
                Log.d(TAG, "flutter 已经加载-2")
            } else if (application != null) {
                FlutterInit.init(application)
                flutterLoaded = true
                listener?.onSoReady()
                Log.d(TAG, "flutter 加载成功")
            }
        }

        @JvmStatic
        @JvmOverloads
        fun loadWeex(application: Application?, listener: SoReadyListener? = null) {
            if (isFeatureDisabled) {
                return
            }
            // On this path WeexEngine.init is called again with the application before the
            // listener is notified.
            if (weexLoaded) {
                Log.w(TAG, "weex 已经加载-1")
                if (application != null) {
                    WeexEngine.init(application)
                }
                listener?.onSoReady()
                return
            }
            // Starts Weex synchronously on the caller's thread, without waiting for any group.
            if (SolidConfig.isSolidDisabled()) {
                WeexEngine.init(application)
                weexLoaded = true
                return
            }
            // Weex is initialized only after both so groups are ready
            var sdkDone = false
            var eagleDone = false
            loadSoGroup("weex_sdk", object : SoReadyListener {
                override fun onSoReady() {
                    runOnUiThread {
                        sdkDone = true
                        loadWeexWhenReady(ref = sdkDone, ref2 = eagleDone, listener = listener, application = application)
                    }
                }
            })
            loadSoGroup("weexeagle", object : SoReadyListener {
                override fun onSoReady() {
                    runOnUiThread {
                        eagleDone = true
                        loadWeexWhenReady(ref = eagleDone, ref2 = sdkDone, listener = listener, application = application)
                    }
                }
            })
        }

        /**
         * ref is the flag the caller just set, and ref2 is the other group's flag. A Throwable
         * from WeexEngine.init is only logged, and the flag is still set and the listener still
         * called.
         */
        private fun loadWeexWhenReady(ref: Boolean, ref2: Boolean, listener: SoReadyListener?, application: Application?) {
            if (ref && ref2) {
                if (weexLoaded) {
                    Log.w(TAG, "weex 已经加载-2")
                    listener?.onSoReady()
                    return
                }
                if (application != null) {
                    try {
                        WeexEngine.init(application)
                    } catch (e: Throwable) {
                        Log.e(TAG, ">>>> ignore error >>>>" + Log.getStackTraceString(e))
                    }
                    weexLoaded = true
                    listener?.onSoReady()
                    Log.w(TAG, "weex 加载成功")
                }
            }
        }

        /**
         * True only when both Weex groups report DOWNLOADED, or always when Solid is disabled.
         */
        fun weexSoHasDownload(): Boolean {
            return isSoDownloaded("weex_sdk") && isSoDownloaded("weexeagle")
        }

        @JvmStatic
        @JvmOverloads
        fun loadWeex2(application: Application?, listener: SoReadyListener? = null) {
            if (isFeatureDisabled) {
                return
            }
            if (weex2Loaded) {
                Log.w(TAG, "weex2 已经加载-1")
                if (application != null) {
                    Weex2Bootstrap.init(application)
                }
                listener?.onSoReady()
                return
            }
            if (SolidConfig.isSolidDisabled()) {
                Weex2Bootstrap.init(application)
                weex2Loaded = true
                return
            }
            // Weex2 is initialized only after both so groups are ready
            var unicornDone = false
            var weexUikitDone = false
            loadSoGroup("unicorn", object : SoReadyListener {
                override fun onSoReady() {
                    runOnUiThread {
                        unicornDone = true
                        loadWeex2WhenReady(ref = unicornDone, ref2 = weexUikitDone, listener = listener, application = application)
                    }
                }
            })
            loadSoGroup("weex_uikit", object : SoReadyListener {
                override fun onSoReady() {
                    runOnUiThread {
                        weexUikitDone = true
                        loadWeex2WhenReady(ref = weexUikitDone, ref2 = unicornDone, listener = listener, application = application)
                    }
                }
            })
        }

        /**
         * Same rule as loadWeexWhenReady: an init failure is logged, then weex2Loaded is set and
         * the listener is notified.
         */
        private fun loadWeex2WhenReady(ref: Boolean, ref2: Boolean, listener: SoReadyListener?, application: Application?) {
            if (ref && ref2) {
                if (weex2Loaded) {
                    Log.w(TAG, "weex2 已经加载-2")
                    listener?.onSoReady()
                    return
                }
                if (application != null) {
                    try {
                        Weex2Bootstrap.init(application)
                    } catch (e: Throwable) {
                        Log.e(TAG, ">>>> weex2 ignore error >>>>" + Log.getStackTraceString(e))
                    }
                    weex2Loaded = true
                    listener?.onSoReady()
                    Log.w(TAG, "weex2 加载成功")
                }
            }
        }

        fun isWeex2SoDownloaded(): Boolean {
            return isSoDownloaded("unicorn") && isSoDownloaded("weex_uikit")
        }

        /**
         * Always posts, even on the main thread, so the runnable runs on a later loop turn and
         * never inline.
         */
        private fun runOnUiThread(runnable: Runnable) {
            getHandler().post(runnable)
        }

        private fun getHandler(): Handler {
            return mainHandler
        }

        /**
         * Builds a LifecycleInfo with only the group name set and uses it to query Solid.
         */
        private fun isSoDownloaded(groupName: String): Boolean {
            if (SolidConfig.isSolidDisabled()) {
                return true
            }
            val info = LifecycleInfo()
            info.name = groupName
            return isStatusDownloaded(Solid.getStatus(info))
        }

        private fun isStatusDownloaded(status: Status?): Boolean {
            if (SolidConfig.isSolidDisabled()) {
                return true
            }
            // A null status or UN_KNOW means the group has no known state yet; any status other
            // than DOWNLOADED also returns false.
            if (status == null || status == Status.UN_KNOW) {
                Log.e(TAG, "error so  还没有初始化 status = $status")
                return false
            }
            return status == Status.DOWNLOADED
        }

        /**
         * The listener can fire synchronously, either when Solid is disabled or when the group is
         * already downloaded; otherwise it waits for a status change.
         */
        private fun loadSoGroup(groupName: String, listener: SoReadyListener?) {
            if (SolidConfig.isSolidDisabled()) {
                listener?.onSoReady()
                return
            }
            // Runs before getStatus and addStatusListener, so the group is queried only after this
            // start step.
            SolidInitializer.startSolidIfNeeded()
            val info = LifecycleInfo()
            info.name = groupName
            if (isStatusDownloaded(Solid.getStatus(info))) {
                listener?.onSoReady()
                return
            }
            Solid.addStatusListener(info, OnSoGroupStatusChangeListener { response -> notifySoGroupStatus(listener, response) })
        }

        /**
         * Responses whose status is not DOWNLOADED, including a null response, are ignored, and
         * the caller keeps waiting for a later change.
         */
        private fun notifySoGroupStatus(listener: SoReadyListener?, response: SolidResponse?) {
            if (isStatusDownloaded(response?.status)) {
                listener?.onSoReady()
            }
        }
    }
}
