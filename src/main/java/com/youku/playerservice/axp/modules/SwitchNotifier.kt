/*
 * Holds a single switch-result callback and reports to it a map built from the PlayInfo's current
 * item, with the source quality always given as UNKNOWN.
 */
package com.youku.playerservice.axp.modules

import com.youku.playerservice.axp.item.Quality
import com.youku.playerservice.playinfo.PlayInfo

internal class SwitchNotifier {
    private var callback: ((Boolean, Map<String, Any?>) -> Unit)? = null

    /**
     * 这里先设置callback再运行runnable
     */
    fun setCallbackAndRun(runnable: Runnable, callback: (Boolean, Map<String, Any?>) -> Unit) {
        // The callback is assigned before the runnable runs, so a notifyCallback triggered inside
        // the runnable already reaches it.
        this.callback = callback
        runnable.run()
    }

    /**
     * 执行回调
     */
    fun notifyCallback(playInfo: PlayInfo, success: Boolean, msg: String) {
        val fromQuality = Quality.UNKNOWN
        val toQuality = playInfo.playItem.quality
        val result: Map<String, Any?> = hashMapOf(
            "from" to fromQuality,
            "to" to toQuality,
            "toStreamType" to playInfo.playItem.streamType,
            "fromQuality" to fromQuality.description,
            "toQuality" to toQuality.description
        )
        // If no callback has been set, nothing is reported.
        callback?.invoke(success, result)
    }
}
