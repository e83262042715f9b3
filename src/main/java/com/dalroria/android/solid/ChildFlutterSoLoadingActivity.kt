/*
 * Shows a landscape loading screen while the Flutter so files are prepared, then closes itself.
 * onCreate either uncompresses the files through SoUncompressor (when
 * SoArchiveUtils.isFlutterEnabled) or calls SolidBizUtil.loadFlutter, passing a SoReadyListener.
 * When that listener fires, finishAndGoneLoadingView is scheduled on a main-looper handler. It
 * blanks the content and then finishes the activity. onDestroy reports timings, drops any pending
 * handler callbacks and posts a bus event saying whether the user backed out.
 */
package com.dalroria.android.solid

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.youku.analytics.AnalyticsTracker
import com.youku.kubus.Event
import com.dalroria.android.R
import com.dalroria.android.playback.soloader.SoArchiveUtils
import com.dalroria.android.playback.soloader.SoUncompressor
import com.yc.foundation.util.AppInfo2
import com.yc.sdk.base.EventBusManager

/**
 *Flutter的so加载完成以后再退出这个Activity
 */
internal class ChildFlutterSoLoadingActivity : SolidSoLoadingBaseActivity() {

    /**
     * Created in onCreate; every delayed step goes through it so onDestroy can cancel them all
     * with one call.
     */
    private var handler: Handler? = null

    /**
     * Sent as the event data in onDestroy, so listeners can tell a user cancel from a normal
     * finish.
     */
    private var onBackPressed = false

    private var startNanoTime = 0L
    /**
     * Stays 0 if the listener never reaches its timing step, for example after an early back
     * press.
     */
    private var costNanoTime = 0L

    override fun onBackPressed() {
        onBackPressed = true
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The landscape request is skipped on API 26 only; the other levels get it before
        // super.onCreate.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.child_fast_fade_in, R.anim.child_activity_fade_out)

        startNanoTime = System.nanoTime()

        // A zero dim amount keeps the window behind this one from being darkened.
        window?.setDimAmount(0f)

        handler = Handler(Looper.getMainLooper())
        Log.w("ChildFlutterSoLoading", "flutter so 开始加载")

        val soReadyListener = object : SoReadyListener {
            override fun onSoReady() {
                // If the user already left, nothing is scheduled, so finish is not run a second
                // time.
                if (isFinishing) {
                    Log.w("ChildFlutterSoLoading", "flutter so 加载框提前取消")
                    return
                }
                Log.w("ChildFlutterSoLoading", "flutter so 准备启动新页面")

                costNanoTime = System.nanoTime() - startNanoTime
                // Slow loads close almost at once and fast ones wait: a 0.2 s load waits 300 ms,
                // while a 0.5 s load (over 300000000 ns) waits 10 ms.
                val deltaTime: Int = if (costNanoTime > 300000000L) 10 else 300
                handler?.postDelayed(this@ChildFlutterSoLoadingActivity::finishAndGoneLoadingView, deltaTime.toLong())
            }
        }
        if (SoArchiveUtils.isFlutterEnabled()) {
            SoUncompressor.uncompressFlutterSo(AppInfo2.getApplication(), soReadyListener)
        } else {
            SolidBizUtil.loadFlutter(AppInfo2.getApplication(), soReadyListener)
        }
    }


    fun finishAndGoneLoadingView() {
        //为了让页面闪退，因此需要先让loading隐藏，然后finish这个Activity
        this.setContentView(View(this))
        Log.w("ChildFlutterSoLoading", "flutter so 准备发送 finish 消息")
        handler?.postDelayed(this::finish, 5)
    }

    override fun onDestroy() {
        // Measures total time from onCreate to destroy, whereas costNanoTime stops when the so
        // files became ready.
        val allNanoTime = System.nanoTime() - startNanoTime
        val map = HashMap<String, String>()
        map["allNanoTime"] = allNanoTime.toString()
        map["costNanoTime"] = costNanoTime.toString()
        map["flutterCanLocalCompress"] = SoArchiveUtils.isFlutterEnabled().toString()
        AnalyticsTracker.utCustomEvent("page_ykchild_flutter_destroy",
            19999, "flutter", "", "", map)

        //Activity销毁时，清理掉handler，防止内存泄露
        handler?.removeCallbacksAndMessages(null)
        val event = Event("kubus://child/notification/flutter_so_change")
        event.data = onBackPressed
        EventBusManager.getInstance()?.eventBus?.post(event)
        // Both bus lookups use safe calls, so the success log only means a bus existed, not that
        // anyone received the event.
        if (EventBusManager.getInstance() != null && EventBusManager.getInstance().eventBus != null) {
            Log.w("ChildFlutterSoLoading", "flutter so 加载消息发送成功")
        } else {
            Log.w("ChildFlutterSoLoading", "flutter so 加载消息发送失败")
        }
        super.onDestroy()
    }
}
