/*
 * Shared helpers for the effect plugin: logging under one tag, synchronous requests to the player
 * through kubus events, parsing effect JSON into EffectData, and running work on the main thread.
 */
package com.youku.player.plugins.effect

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.youku.kubus.Event
import com.youku.oneplayer.EventRequestHelper
import com.youku.oneplayer.PlayerContext
import com.youku.oneplayer.videoinfo.OPVideoInfo
import com.youku.playerservice.axp.utils.AxpLog

private const val TAG = "EffectVideoPlugin"
fun log(content: String) {
    AxpLog.loge(TAG, content)
}


/**
 * The event carries 2031 as data; the reply body is returned as a string, or null when there is
 * none.
 */
fun getParameterString(playerContext: PlayerContext): String? {
    val event = Event("kubus://player/request/get_parameter_string")
    event.data = 2031
    return EventRequestHelper.requestEventBody(playerContext, event)?.toString()
}

fun getOpVideoInfo(playerContext: PlayerContext): OPVideoInfo? {
    val event = Event("kubus://player/request/get_op_video_info")
    return EventRequestHelper.requestEventBody(playerContext, event) as OPVideoInfo?
}

fun parseVideoData(json: JSONObject): EffectData? {
    // Any exception while reading falls through to return null.
    try {
        val videoUrl = json.getString("videoUrl")
        // A missing startTimeMs becomes -1.
        val startTimeMs = json.getLong("startTimeMs")?:-1
        return EffectData(videoUrl, startTimeMs)
    } catch (e: Exception) {
    }
    return null
}


private val mUiHandler = Handler(Looper.getMainLooper())
/**
 * On the main thread the runnable runs before this returns; from other threads it is queued and
 * runs later.
 */
fun runOnUiThread(runnable: Runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        runnable.run()
    } else {
        mUiHandler.post(runnable)
    }
}
