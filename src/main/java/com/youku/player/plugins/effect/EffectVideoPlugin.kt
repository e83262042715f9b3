/*
 * Drives an effect video overlay: play and stop requests on the player event bus create or tear
 * down an AlphaAdPlayer bound to the surface of an EffectSurfaceLayer. The player reports its
 * video size back through mediaListener, which shows and resizes the surface on the UI thread. Its
 * start, error and end callbacks are re-posted as notifications that carry the bizId. Playback
 * state changes under mLock, because play, stop and the m3u8 info listener run on async bus
 * threads. The exclusive time range is pushed to the player right after playback starts and again
 * whenever the core reports m3u8 info.
 */
package com.youku.player.plugins.effect

import android.view.Surface
import com.alibaba.fastjson.JSONObject
import com.youku.kubus.Event
import com.youku.kubus.EventBus
import com.youku.kubus.Subscribe
import com.youku.kubus.ThreadMode
import com.youku.oneplayer.EventRequestHelper
import com.youku.oneplayer.PlayerContext
import com.youku.oneplayer.config.PluginConfig2
import com.youku.oneplayer.plugin.AbsPlugin

/**
 * 特效视频渲染控制
 * (log, runOnUiThread, parseVideoData, getParameterString and getOpVideoInfo are in EffectUtilsKt.kt)
 */
class EffectVideoPlugin(instance: PlayerContext, config: PluginConfig2) : AbsPlugin(instance, config) {

    private val eventBus: EventBus
    private val surfaceLayer: EffectSurfaceLayer

    /**
     * These hold the last applied margins, and with mSurfaceWidth and mSurfaceHeight they let
     * updateSurfaceLayout skip layouts that have not changed.
     */
    private var leftMargin: Int = 0
    private var topMargin: Int = 0

    /**
     * Guards effectPlayer and videoInfo across the async bus threads. The monitor is reentrant, so
     * stopPlayback can lock it again while stop already holds it.
     */
    private val mLock = Any()
    private var videoInfo: EffectData? = null

    private var effectPlayer: AlphaAdPlayer? = null
    private var mSurfaceWidth: Int = 0
    private var mSurfaceHeight: Int = 0

    init {
        // Core events come from the bus stored under axpCoreEventBus when present, otherwise from
        // the player bus. Play and stop requests are taken from the player bus registered below.
        eventBus = (playerContext.get("axpCoreEventBus") as? EventBus) ?: playerContext.eventBus
        surfaceLayer = EffectSurfaceLayer(instance.context, instance.layerManager, mLayerId, this)
        surfaceLayer.show()
        mPlayerContext.eventBus.register(this)
        eventBus.register(M3u8InfoListener())
        mAttachToParent = true
    }

    fun onSurfaceCreated(surface: Surface) {
        log("onSurfaceCreated")
        // Covers the case where startPlayback passed the surface over before it was valid.
        effectPlayer?.setSurface(surface)
    }

    fun onSurfaceChanged(format: Int, width: Int, height: Int) {
        log("surfaceChanged format=$format width=$width height=$height")
        effectPlayer?.setSurfaceSize(width, height)
    }

    fun onSurfaceDestroyed() {
        log("onSurfaceDestroyed")
        // 此处不用清理surface，由surfaceLayer释放
    }

    private fun prepareSurface(width: Int, height: Int, left: Int, top: Int) {
        log("prepareSurface")
        runOnUiThread {
            surfaceLayer.showSurface()
            // Argument order switches here: prepareSurface takes left before top, but
            // updateSurfaceLayout takes top before left.
            updateSurfaceLayout(width, height, top, left)
        }
    }

    private fun startPlayback(key: String, data: EffectData?) {
        log("play key=$key")
        // Only one player is kept; a new play request stops the previous one first.
        effectPlayer?.stop()
        effectPlayer = null
        val player = AlphaAdPlayer(mContext, key)
        player.setAttachListener(mediaListener)
        effectPlayer = player
        videoInfo = data
        val userId = getParameterString(mPlayerContext)
        player.setSurface(surfaceLayer.surface)
        player.startAd(data, userId)

        // Runs after effectPlayer is assigned, because setExclusiveTimeRange returns early without
        // a player. It also returns early while the core has no bit stream info, and
        // M3u8InfoListener applies the range later.
        setExclusiveTimeRange("play")
    }

    private fun stopPlayback(fromUser: Boolean) {
        log("stop fromUser: $fromUser")
        synchronized(mLock) {
            // Hiding is posted to the UI thread, while the player is stopped and the fields
            // cleared at once on the calling thread.
            runOnUiThread {
                surfaceLayer.hideSurface()
            }
            effectPlayer?.stop()
            effectPlayer = null
            videoInfo = null
        }
    }

    private fun updateSurfaceLayout(width: Int, height: Int, topMargin: Int, leftMargin: Int) {
        // Example: two onVideoSizeChange calls with 720x405 at left 0 and top 60 touch the view
        // only once.
        if (width != mSurfaceWidth || height != mSurfaceHeight || topMargin != this.topMargin || leftMargin != this.leftMargin) {
            mSurfaceWidth = width
            mSurfaceHeight = height
            this.topMargin = topMargin
            this.leftMargin = leftMargin
            surfaceLayer.setSurfaceSize(width, height, topMargin, leftMargin)
        }
    }

    @Subscribe(eventType = ["kubus://effect_video/request/play"], threadMode = ThreadMode.ASYNC)
    fun play(event: Event) {
        // Unchecked casts: a payload without a JSONObject under jsonObject and a String under
        // bizId throws here, before the lock is taken.
        val data = event.data as Map<*, *>
        val jsonObject = data["jsonObject"] as JSONObject
        val bizId = data["bizId"] as String

        val effectData = parseVideoData(jsonObject)

        synchronized(mLock) {
            startPlayback(bizId, effectData)
        }
    }

    @Subscribe(eventType = ["kubus://effect_video/request/stop"], threadMode = ThreadMode.ASYNC)
    fun stop(event: Event) {
        synchronized(mLock) {
            stopPlayback(true)
        }
    }

    /**
     * 设置视频独占范围
     */
    private fun setExclusiveTimeRange(from: String) {
        log("setExclusiveTimeRange from $from")
        val player = effectPlayer ?: return
        val opVideoInfo = getOpVideoInfo(mPlayerContext) ?: return
        val bitStream = opVideoInfo.bitStream ?: return
        val ptsOffset = bitStream.getString("ptsOffset", null)

        val cutAdPointListStr = opVideoInfo.getProperty("cutAdPointListStr")
        player.setExtraParams(cutAdPointListStr as? String, ptsOffset)
    }

    inner class M3u8InfoListener {

        @Subscribe(eventType = ["kubus://player/notification/on_m3u8_json_info"], threadMode = ThreadMode.ASYNC)
        fun onM3u8JsonInfo(event: Event) {
            synchronized(mLock) {
                setExclusiveTimeRange("core")
            }
        }
    }

    private val mediaListener = object : MediaAttachListener {
        // TODO 此方法能否移至其他地方实现?
        override fun getVideoSize(filePath: String): Map<*, *>? {
            val event = Event("kubus://effect_video/request/call_video_size")
            val extra = HashMap<String, Any?>()
            extra["path"] = filePath
            extra["bizId"] = effectPlayer?.key
            event.data = extra
            // A synchronous request to whichever handler answers call_video_size; a reply body
            // that is not a Map yields null.
            return EventRequestHelper.requestEventBody(mPlayerContext, event) as? Map<*, *>
        }

        override fun onVideoSizeChange(width: Int, height: Int, left: Int, top: Int) {
            log("onVideoSizeChange width=$width height=$height left=$left top=$top")
            prepareSurface(width, height, left, top)
        }

        override fun onVideoStart() {
            log("onVideoStart")
            val info = videoInfo
            val event = Event("kubus://effect_video/notification/on_video_start")
            event.data = mapOf("bizId" to effectPlayer?.key, "videoUrl" to info?.videoUrl)
            playerContext.eventBus.post(event)
        }

        override fun onVideoError(errorCode: Int, errorMsg: String?) {
            log("onEffectVideoError errorCode=$errorCode errorMsg=$errorMsg")
            // bizId and videoInfo are read before stopPlayback clears them; otherwise the
            // notification would carry nulls.
            val bizId = effectPlayer?.key
            val info = videoInfo
            stopPlayback(false)
            val event = Event("kubus://effect_video/notification/on_video_error")
            event.data = mapOf("bizId" to bizId, "errorCode" to errorCode, "errorMsg" to errorMsg, "videoUrl" to info?.videoUrl)
            playerContext.eventBus.post(event)
        }

        override fun onVideoEnd() {
            log("onVideoEnd")
            val bizId = effectPlayer?.key
            stopPlayback(false)
            val event = Event("kubus://effect_video/notification/on_video_complete")
            event.data = mapOf("bizId" to bizId)
            playerContext.eventBus.post(event)
        }
    }
}
