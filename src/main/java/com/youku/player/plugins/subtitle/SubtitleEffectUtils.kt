/*
 * Holds small helpers for the subtitle effect plugin: logging under one tag, running work on the
 * main thread, asking the player for the ad-inclusive playback position, preloading a URL, and
 * reading the minimum interval from config.
 */
package com.youku.player.plugins.subtitle

import android.os.Handler
import android.os.Looper
import com.youku.alixplayer.IConfigCenter
import com.youku.alixplayer.misc.Preloader
import com.youku.arch.beast.apas.ApasConfigure
import com.youku.kubus.Event
import com.youku.media.arch.instruments.ConfigFetcher
import com.youku.oneplayer.EventRequestHelper
import com.youku.oneplayer.PlayerContext
import com.youku.playerservice.axp.utils.AxpLog
import com.youku.toolkit.util.ParseUtils

object SubtitleEffectUtils {

    private val mUiHandler = Handler(Looper.getMainLooper())

    fun log(content: String) {
        AxpLog.loge("SubtitleEffectPlugin", content)
    }

    fun runOnUiThread(runnable: Runnable) {
        // On the main thread the runnable runs at once, in line; from any other thread it is
        // queued on the shared main-thread handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mUiHandler.post(runnable)
        }
    }

    fun getFullPositionWithAd(playerContext: PlayerContext, def: Int): Long {
        // def is sent as the event data; the reply body must be an Int, as any other type or null
        // makes the cast throw.
        return (EventRequestHelper.requestEventBody(
            playerContext,
            Event("kubus://player/request/get_full_position_with_ad").apply { data = def }) as Int).toLong()
    }

    fun preloadUrl(url: String, callback: ((isSuccess: Boolean, msg: String?) -> Unit)? = null) {
        Preloader.preload(
            url,
            "priority_level=2&biz_type=localAd",
            SubtitlePreloadListener.instance,
            ApasConfigure() as IConfigCenter
        )
    }

    fun getSubtitleMinIntervalMs(): Long {
        // 15000 is both the config default and the fallback handed to parseLong.
        return ParseUtils.parseLong(
            ConfigFetcher.getInstance().getConfig("subtitle_effect", "min_interval_ms", "15000"),
            15000L
        )
    }


    class SubtitlePreloadListener private constructor() : Preloader.PreloadListener {
        companion object {
            val instance = SubtitlePreloadListener()
        }

        override fun onPreloadStatusUpdated(url: String?, status: Preloader.PreloadStatus?) {
            log("preload url=$url state=$status")
        }
    }
}
