/*
 * Downloads one URL to a local path through the XCDN engine and reports the outcome through a
 * Kotlin lambda. download fills a fixed parameter map, starts the engine task and wraps the
 * caller's lambda in DownloadCallback, which filters the engine's events before invoking it.
 */
package com.youku.player.plugins.effect

import android.content.Context
import com.youku.phone.xcdn.api.IXcdnCallback
import com.youku.phone.xcdnengine.XcdnEngine
import java.util.HashMap

/**
 *
 * 视频下载工具: 依赖XCDN工具类进行下载 目标地址URL 存储路径PATH
 */
class VideoDownloader(private val context: Context, private val url: String, private val path: String) {


    private val engine: XcdnEngine = XcdnEngine(context)

    /**
     * 文件下载
     * isSuccess 文件下载是否成功
     * errorCode 错误码 (成功时为0)
     */
    fun download(callback: (isSuccess: Boolean, errorCode: Int) -> Unit) {
        val localParams = HashMap<String, String>()
        localParams["use_p2p"] = "0"
        localParams["without_range"] = "1"
        localParams["retry_count"] = "0" //xcdn重试次数
        localParams["cdn_timeout_ms"] = "15000" // 超时时间
        localParams["dwn_prio"] = "2" // 优先级
        localParams["biz_id"] = "49"
        localParams["support_http"] = "1"
        localParams["without_cache"] = "0"
        engine.startDownload(url, path, localParams, DownloadCallback(callback))
    }

    /**
     * 内部类实现真实回调Callback
     */
    private class DownloadCallback(private val callback: (isSuccess: Boolean, errorCode: Int) -> Unit) : IXcdnCallback {
        override fun onEvent(taskId: Long, eventType: Int, errorCode: Int, msg: String?) {
            // Only event type 8 reaches the callback, and other event types are ignored. A failing
            // code is shifted into the 30000 range, so engine code 5 is reported as 30005.
            when (eventType) {
                // 下载状态事件，errorCode为32表示成功
                8 -> {
                    if (errorCode == 32) callback.invoke(true, 0) else callback.invoke(false, 30000 + errorCode)
                }
            }
        }

    }
}
