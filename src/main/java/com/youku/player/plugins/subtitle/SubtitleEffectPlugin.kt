/*
 * Plays a short effect video over the subtitle area at times taken from subtitle effect data. It
 * renders a preloaded file onto a dedicated surface layer through a fusion ad presenter. Effect
 * data arrives through a set_subtitle_effect_data request and is validated, sorted and stored.
 * Position notifications then preload and show the surface shortly before an item's display start,
 * and start playback within its last 3000 ms after a chain of checks. The presenter's result
 * callback marks playback as started or ended, while stop, seek, quality, language and subtitle
 * switch events tear everything down through stopEffect or postErrorEvent. Trigger flags, the
 * current item and the failed item are shared across event threads, and presenter swaps are
 * guarded by the plugin's monitor.
 */
package com.youku.player.plugins.subtitle

import android.graphics.BitmapFactory
import android.util.Log
import android.view.Surface
import com.alibaba.fastjson.JSONArray
import com.youku.alixplayer.misc.Preloader
import com.youku.android.fusionad.AdResource
import com.youku.android.fusionad.FusionAdListener
import com.youku.android.fusionad.OPRFusionAdPresenterNew
import com.youku.android.fusionad.OPRFusionAdResult
import com.youku.kubus.Event
import com.youku.kubus.EventBus
import com.youku.kubus.Subscribe
import com.youku.kubus.ThreadMode
import com.youku.oneplayer.EventRequestHelper
import com.youku.oneplayer.ModeManager
import com.youku.oneplayer.PlayerContext
import com.youku.oneplayer.api.callable.GetPtsCallable
import com.youku.oneplayer.config.PluginConfig2
import com.youku.oneplayer.plugin.AbsPlugin
import com.youku.oneplayer.videoinfo.OPVideoInfo
import com.youku.player.plugins.subtitle.model.SubtitleItem
import java.io.File
import java.util.HashMap

/**
 * Two buses are in use: the plugin's own subscriptions go to the bus chosen in init, while the
 * inner listener and every notification this class posts use the player context bus.
 */
class SubtitleEffectPlugin(instance: PlayerContext, config: PluginConfig2) : AbsPlugin(instance, config) {

    /**
     * frameWidth is the video view width; frameHeight receives the top margin computed in
     * onVideoViewLayout rather than a height, and is passed as the third argument of
     * setSurfaceSize.
     */
    private var frameWidth = 0
    private var frameHeight = 0

    /**
     * Incremented on each successful effect start and reset only by a new play request, so it
     * counts exposures within one video.
     */
    private var exposureCount = 0    //曝光次数
    /**
     * Copied from the item's widthPercent and scale in prepareSurface; while either is zero,
     * updateLayout sizes nothing.
     */
    private var widthRatio = 0f
    private var heightRatio = 0f

    private val subtitleLayer: SubtitleSurfaceView
    /**
     * Used both as the prepare window before an item and as the minimum spacing between items when
     * effect data is validated.
     */
    private val adInterval: Long

    /**
     * Set by the first item that enters its prepare window; together with effectTriggered it
     * allows one prepare and one start per cycle until reset clears both.
     */
    @Volatile
    private var prepareTriggered = false

    @Volatile
    private var effectTriggered = false

    /**
     * True only between the presenter's success result and the next stop or error; it decides
     * whether stopEffect posts the end notification and whether the position check ends the
     * effect.
     */
    @Volatile
    private var effectPlaying = false
    private var fusionAdPresenter: OPRFusionAdPresenterNew? = null
    private var ptsCallable: GetPtsCallable? = null
    private var currentSubtitle: SubtitleItem? = null

    /**
     * Skipped by the position handler so a failed item is not retried; stopEffect clears it, so a
     * new request, seek or stop makes the item eligible again.
     */
    @Volatile
    private var failedSubtitle: SubtitleItem? = null                   //本次播放中启动失败的字幕项
    private var videoInfo: OPVideoInfo? = null                          //用以检查当前播放语言是不是和字幕语言一致
    private var subtitleList: List<SubtitleItem>? = null                //字幕数据
    private val mEventBus: EventBus

    init {
        // Prefers the core event bus stored in the player context, and falls back to the context's
        // own bus when that entry is absent or of another type.
        var eventBus: Any? = getPlayerContext().get("axpCoreEventBus")
        if (eventBus == null || eventBus !is EventBus) {
            eventBus = getPlayerContext().getEventBus()
        }
        mEventBus = eventBus as EventBus
        subtitleLayer = SubtitleSurfaceView(instance.getContext(), instance.getLayerManager(), mLayerId, this)
        adInterval = SubtitleEffectUtils.getSubtitleMinIntervalMs()
        subtitleLayer.show()
        mEventBus.register(this)
        // The inner listener registers on the context bus, so its events come from there even when
        // the plugin itself listens on the core bus.
        mPlayerContext.getEventBus().register(SubtitleEventListener())
        mAttachToParent = true

        // Replays the sticky layout event so the view size is known before the next layout
        // notification arrives.
        mEventBus.getStickyEvent("kubus://player/notification/query_video_view_layout")?.let {
            onVideoViewLayout(it)
        }
    }

    private val adCallback: FusionAdListener = object : FusionAdListener() {
        // Answers the current real pts, or 0 when the callable has not been fetched yet or returns
        // null.
        override fun getDelay(): Long {
            return ptsCallable?.call(null)?.toLong() ?: 0
        }

        override fun onResult(handleS: String?, handle: OPRFusionAdResult, playRequestId: String?) {
            // Success marks the effect as playing, completion tears it down, and any other result
            // is reported as OPR_ERROR with the request id as message, which also records the
            // current item as failed.
            when (handle) {
                OPRFusionAdResult.OPR_AD_VIDEO_SUCCESS -> startEffect()
                OPRFusionAdResult.OPR_AD_VIDEO_COMPLETED -> onEffectVideoEnd()
                else -> reportError(EffectErrorCode.OPR_ERROR, playRequestId)
            }
        }
    }

    /**
     * Each argument defaults to the stored value, so callers pass only what changed. For example,
     * frameWidth 1080, widthRatio 0.5 and heightRatio 2.0 give width 540 and height 540 / 2.0 =
     * 270. Stored values update even when sizing is skipped, so a later call that supplies the
     * missing ratio completes it.
     */
    private fun updateLayout(newWidth: Int = frameWidth, newHeight: Int = frameHeight, newWidthRatio: Float = widthRatio, newHeightRatio: Float = heightRatio) {
        if (newWidth != frameWidth || newHeight != frameHeight || newWidthRatio != widthRatio || newHeightRatio != heightRatio) {
            frameWidth = newWidth
            frameHeight = newHeight
            widthRatio = newWidthRatio
            heightRatio = newHeightRatio

            // Nothing is sized until the view width and both ratios are known, which also avoids
            // dividing by a zero heightRatio.
            if (frameWidth == 0 || widthRatio == 0f || heightRatio == 0f) {
                return
            }

            val width = (frameWidth * widthRatio).toInt()
            val height = (width / heightRatio).toInt()
            subtitleLayer.setSurfaceSize(width, height, frameHeight)
        }
    }

    @Subscribe(eventType = ["kubus://player/notification/query_video_view_layout"], threadMode = ThreadMode.MAIN)
    fun onVideoViewLayout(event: Event) {
        val map = event.data as Map<*, *>
        val w = map["w"] as Int
        val h = map["h"] as Int
        val h2 = map["ph"] as Int
        // This is half the difference between the parent height and the view height, so ph 1000
        // and h 600 give 200. This margin, not the view height, is what gets stored as
        // frameHeight.
        val topMargin = (h2 - h) / 2
        updateLayout(newWidth = w, newHeight = topMargin)
    }

    @Subscribe(eventType = ["kubus://player/notification/on_new_request"], threadMode = ThreadMode.ASYNC)
    fun onNewPlay(event: Event) {
        // The previous video's list, item and exposure count are dropped before stopping, so later
        // position events cannot trigger items from the old list.
        videoInfo = event.data as OPVideoInfo
        subtitleList = null
        currentSubtitle = null
        exposureCount = 0
        stopEffect()
    }

    @Subscribe(eventType = ["kubus://player/notification/on_player_stop"], threadMode = ThreadMode.ASYNC)
    fun onPlayerStop(event: Event) {
        SubtitleEffectUtils.log("onPlayerStop")
        stopEffect()
    }

    @Subscribe(eventType = ["kubus://player/notification/on_player_start"], threadMode = ThreadMode.ASYNC)
    fun onPlayerStart(event: Event) {
        // Holds the monitor so that recreatePresenter or releaseFusionAd cannot swap the presenter
        // during the call.
        synchronized(this) {
            fusionAdPresenter?.ResumeFusionAd(null)
        }
    }

    @Subscribe(eventType = ["kubus://player/notification/on_player_pause"], threadMode = ThreadMode.ASYNC)
    fun onPlayerPause(event: Event) {
        synchronized(this) {
            fusionAdPresenter?.PauseFusionAd(null)
        }
    }

    @Subscribe(eventType = ["kubus://player/notification/on_player_position_change"], threadMode = ThreadMode.ASYNC)
    fun onPlayerPositionChange(event: Event) {
        // Take adInterval 5000 and displayStart 60000. The first tick strictly between 55000 and
        // 60000 preloads and shows the surface, and a later tick between 57000 and 60000 starts
        // the effect. Because of the else-if, one item never does both on the same tick, and
        // because the flags are shared, each fires once per cycle.
        val position = event.data as Int
        val subtitles = subtitleList ?: return
        for (item in subtitles) {
            if (item === failedSubtitle) continue
            val startTime = item.displayStart
            if (!prepareTriggered && startTime - adInterval < position && position < startTime) {
                prepareTriggered = true
                val videoUrl = item.videoUrl
                SubtitleEffectUtils.preloadUrl(videoUrl)
                prepareSurface(item)
            } else if (!effectTriggered && startTime - 3000 < position && position < startTime) {
                effectTriggered = true
                startSubtitleEffect(item)
            }
        }

        // Ends the effect from the plugin side once playback passes the item's displayEnd,
        // independent of the presenter's completion result.
        val tmpItem = currentSubtitle
        if (effectPlaying && tmpItem != null && tmpItem.displayEnd < position) {
            onEffectVideoEnd("plugin")
        }
    }

    /**
     * Clears the trigger flags so the next item can fire, but leaves failedSubtitle alone; each
     * caller decides what to do with it.
     */
    private fun reset() {
        prepareTriggered = false
        effectTriggered = false
        effectPlaying = false
        currentSubtitle = null
    }

    private fun prepareSurface(item: SubtitleItem) {
        SubtitleEffectUtils.log("prepareSurface")
        // The surface work is posted to the UI thread because this method is reached from ASYNC
        // position events.
        SubtitleEffectUtils.runOnUiThread(Runnable {
            subtitleLayer.showSurface()
            updateLayout(newWidthRatio = item.widthPercent, newHeightRatio = item.scale)
        })
    }

    private fun startSubtitleEffect(item: SubtitleItem) {
        // Set before the checks so that any reportError below saves this item as failedSubtitle
        // and it is not retried in this cycle.
        currentSubtitle = item

        val tmpVideoInfo = videoInfo
        if (tmpVideoInfo == null) {
            reportError(EffectErrorCode.OTHER, "start，opVideoInfo为空")
            return
        }

        if (ModeManager.isPictureInPicture(getPlayerContext())) {
            reportError(EffectErrorCode.PIP_NOT_SUPPORT, "小窗态下显示")
            return
        }

        val playingLanguage = tmpVideoInfo.getProperty("currentSubtitleLang", null)
        if (playingLanguage == null) {
            reportError(EffectErrorCode.NOT_SUBTITLE_VIDEO, "非外挂字幕片")
            return
        }

        // Only an explicit false stops here; a missing or non-Boolean answer is treated as
        // enabled.
        val isOn = EventRequestHelper.requestEventBody(getPlayerContext(), Event("kubus://subtitle/request/get_subtitle_enable")) as? Boolean
        if (isOn == false) {
            reportError(EffectErrorCode.SUBTITLE_NOT_ENABLE, "字幕关闭不展示")
            return
        }

        if (playingLanguage != item.language) {
            reportError(EffectErrorCode.LANG_NOT_MATCH, "字幕语言不匹配")
            return
        }

        val url = tmpVideoInfo.getProperty("currentSubtitleUrl", null)
        if (url == null) {
            reportError(EffectErrorCode.OTHER, "字幕地址为空")
            return
        }

        // The playing subtitle URL must contain the item's filePath, which ties the effect to the
        // subtitle file in use.
        if (!url.contains(item.filePath)) {
            reportError(EffectErrorCode.SUBTITLE_URL_NOT_MATCH, "字幕地址不匹配")
            return
        }

        val renderId = getRenderId()
        if (renderId == null) {
            reportError(EffectErrorCode.RENDER_ID_NULL, "RenderId为空")
            return
        }

        val videoUrl = item.videoUrl
        if (videoUrl == null) {
            reportError(EffectErrorCode.VIDEO_URL_IS_NULL, "videoUrl为空")
            return
        }

        // The file must already be in the preload cache, which the prepare step filled through
        // preloadUrl.
        val filePath = Preloader.getFilePath(videoUrl)
        if (filePath == null) {
            reportError(EffectErrorCode.FILE_PATH_IS_NULL, "filePath为空")
            return
        }

        if (!File(filePath).exists()) {
            reportError(EffectErrorCode.FILE_NOT_EXISTS, "文件不存在:$filePath")
            return
        }

        val surface = subtitleLayer.getSurface()
        if (surface == null) {
            reportError(EffectErrorCode.OTHER, "surface为空")
            return
        }

        if (!surface.isValid) {
            reportError(EffectErrorCode.OTHER, "surface无效")
            return
        }

        val resource = AdResource()

        resource.path = filePath
        // duration receives the item's startMillis as it is.
        resource.duration = item.startMillis

        val extra = HashMap<String, String>()
        extra["fusionad_coord"] = "0.0_0.0_1.0_1.0"
        resource.extra = extra

        // The presenter is replaced and the resource added under the same monitor used by pause,
        // resume and release.
        synchronized(this) {
            val presenter = recreatePresenter()
            SubtitleEffectUtils.log("startSubtitleEffect startTime=${resource.duration} ${resource.path} ${item.language} surface ${surface.isValid}")
            presenter.AddFusionAdResource(renderId, surface, resource)
        }
    }

    private fun getRenderId(): String? {
        // Parameter 2031 is requested as given; a null answer makes the caller report
        // RENDER_ID_NULL.
        val renderId = EventRequestHelper.requestEventBody(getPlayerContext(), Event("kubus://player/request/get_parameter_string").also { it.data = 2031 })
        return renderId?.toString()
    }

    private fun stopEffect() {
        // Read before reset clears it, so the end notification goes out only if an effect was
        // actually playing.
        val isPlaying = effectPlaying
        releaseSurface()
        releaseFusionAd()
        reset()
        // Unlike postErrorEvent, a normal stop forgets the failed item.
        failedSubtitle = null

        if (isPlaying) {
            getPlayerContext().getEventBus().post(Event("kubus://subtitle_effect/notification/on_subtitle_effect_video_end"))
        }
    }

    private fun releaseFusionAd() {
        synchronized(this) {
            val tmp = fusionAdPresenter
            fusionAdPresenter = null

            tmp?.apply {
                SetFusionAdListener(null)
                StopFusionAdResource(null, null)
                ReleaseFusionAd(null)
            }
        }
    }

    /**
     * This method is not synchronized itself; its only caller holds the monitor. The old presenter
     * is detached from the listener first, then stopped and released, while ptsCallable is fetched
     * once and reused by every later presenter.
     */
    private fun recreatePresenter(): OPRFusionAdPresenterNew {
        val tmp = fusionAdPresenter
        fusionAdPresenter = null
        tmp?.apply {
            SetFusionAdListener(null)
            StopFusionAdResource(null, null)
            ReleaseFusionAd(null)
        }

        val pre = OPRFusionAdPresenterNew()
        if (ptsCallable == null) {
            ptsCallable = EventRequestHelper.requestEventBody(getPlayerContext(), Event("kubus://player/request/get_current_video_real_pts_callable")) as GetPtsCallable
        }

        pre.SetFusionAdListener(adCallback)
        fusionAdPresenter = pre
        return pre
    }

    /**
     * Hands a recreated surface to an existing presenter; with no presenter it only logs.
     */
    fun onSurfaceCreated(surface: Surface) {
        SubtitleEffectUtils.log("onSurfaceCreated")
        fusionAdPresenter?.apply {
            SubtitleEffectUtils.log("updateSurface " + surface.isValid)
            UpdateSurface(surface)
        }
    }

    fun onSurfaceChanged(format: Int, width: Int, height: Int) {
        SubtitleEffectUtils.log("surfaceChanged format=$format width=$width height=$height")
        fusionAdPresenter?.apply {
            SubtitleEffectUtils.log("setSurfaceSize format=$format width=$width height=$height")
            SetSurfaceSize(width, height)
        }
    }

    fun onSurfaceDestroyed() {
        SubtitleEffectUtils.log("onSurfaceDestroyed")
    }

    private fun startEffect() {
        SubtitleEffectUtils.log("onEffectVideoStart")
        // effectPlaying is set and exposureCount bumped before posting, so listeners see a count
        // that includes this start.
        effectPlaying = true
        exposureCount++

        val event = Event("kubus://subtitle_effect/notification/on_subtitle_effect_video_start")
        val data: MutableMap<String, Any?> = HashMap()
        data["videoUrl"] = currentSubtitle?.videoUrl
        data["exposureCount"] = exposureCount
        event.data = data
        getPlayerContext().getEventBus().post(event)
    }

    private fun onEffectVideoEnd(from: String = "core") {
        SubtitleEffectUtils.log("onEffectVideoEnd $from")
        stopEffect()
    }

    private fun reportError(code: EffectErrorCode, msg: String?) {
        postErrorEvent(code.value, msg)
    }

    private fun postErrorEvent(errorCode: Int, errorMsg: String?) {
        SubtitleEffectUtils.log("onEffectVideoError errorCode=$errorCode errorMsg=$errorMsg")
        // Tears down like stopEffect, but sends no end notification and keeps the item in
        // failedSubtitle.
        releaseSurface()
        releaseFusionAd()
        // reset() 会清空 currentSubtitle，先保存
        val tmpItem = currentSubtitle
        failedSubtitle = tmpItem
        reset()

        val event = Event("kubus://subtitle_effect/notification/on_subtitle_effect_video_error")
        val data: MutableMap<String, Any?> = HashMap()
        data["errorCode"] = errorCode
        data["errorMsg"] = errorMsg
        data["videoUrl"] = tmpItem?.videoUrl
        event.data = data
        getPlayerContext().getEventBus().post(event)
    }

    private fun releaseSurface() {
        SubtitleEffectUtils.runOnUiThread(Runnable { subtitleLayer.hide() })
    }

    /**
     * 接收字幕特效数据及播放器相关事件
     */
    inner class SubtitleEventListener {

        @Subscribe(eventType = ["kubus://player/request/get_subtitle_shot"])
        fun getSubtitleShot(event: Event) {
            // Without an external files directory no response is sent at all.
            val externalFilesDir = getPlayerContext().getContext().getExternalFilesDir(null) ?: return
            val filePath = externalFilesDir.path + "/acme-image-subtitle-shot.png"
            // The fixed file is overwritten by each shot, and a bitmap is returned only when a
            // presenter exists and reports success.
            if (fusionAdPresenter?.ScreenShot(filePath, subtitleLayer.getSurfaceView().width, subtitleLayer.getSurfaceView().height) == true) {
                val bitmap = BitmapFactory.decodeFile(filePath)
                mPlayerContext.getEventBus().response(event, bitmap)
            }
        }

        @Subscribe(eventType = ["kubus://player/request/set_subtitle_effect_data"], threadMode = ThreadMode.ASYNC)
        fun setSubtitleEffectData(event: Event) {
            // Video info is fetched fresh here and, once it has a subtitle language, stored for
            // startSubtitleEffect.
            val tmpVideoInfo = EventRequestHelper.requestEventBody(getPlayerContext(), Event("kubus://player/request/get_op_video_info")) as? OPVideoInfo
            if (tmpVideoInfo == null) {
                reportError(EffectErrorCode.OTHER, "设置数据时op为空")
                return
            }

            if (tmpVideoInfo.getProperty("currentSubtitleLang", null) == null) {
                reportError(EffectErrorCode.NOT_SUBTITLE_VIDEO, "非外挂字幕片")
                return
            }

            videoInfo = tmpVideoInfo

            val data = event.data as Map<*, *>
            val jsonArray = data["jsonArray"] as JSONArray
            try {
                val list = SubtitleItem.parseList(jsonArray)
                // Sorting by start time is required for the spacing check below, and any rejection
                // returns before subtitleList is assigned, leaving the stored list unchanged.
                list.sortWith(SubtitleStartTimeComparator())
                SubtitleEffectUtils.log("设置数据")
                var end: Long = 0
                for (item in list) {
                    // Each item must start at least adInterval after the previous item's end, and
                    // the first one at least adInterval after 0. With adInterval 5000, an end at
                    // 20000 followed by a start at 24000 gives 4000, which rejects the whole list.
                    if (item.startMillis - end < adInterval) {
                        reportError(EffectErrorCode.DATA_ERROR, "广告间隔不到${adInterval}ms")
                        return
                    }

                    if (item.scale == 0f || item.widthPercent == 0f) {
                        reportError(EffectErrorCode.DATA_ERROR, "宽高比或宽占比为0")
                        return
                    }

                    // displayStart and displayEnd are the values compared with player positions,
                    // while the spacing check above uses the raw millis.
                    item.displayStart = SubtitleEffectUtils.getFullPositionWithAd(getPlayerContext(), item.startMillis.toInt())
                    item.displayEnd = SubtitleEffectUtils.getFullPositionWithAd(getPlayerContext(), item.endMillis.toInt())

                    if (item.displayStart == 0L || item.displayEnd == 0L) {
                        reportError(EffectErrorCode.DATA_ERROR, "起播时间或结束时间点为0")
                        return
                    }

                    end = item.endMillis
                    SubtitleEffectUtils.log(item.toString())
                }
                subtitleList = list
                getPlayerContext().getEventBus().post(Event("kubus://subtitle_effect/notification/on_subtitle_effect_data_ready"))
            } catch (e: Exception) {
                SubtitleEffectUtils.log(Log.getStackTraceString(e))
                reportError(EffectErrorCode.DATA_ERROR, "解析crash")
            }
        }

        @Subscribe(eventType = ["kubus://player/notification/on_screen_mode_changed"], threadMode = ThreadMode.ASYNC)
        fun onScreenModeChange(event: Event) {
            val data = event.data as Int
            // Only screen mode 3 stops the effect; every other mode leaves it running.
            if (3 == data) {
                stopEffect()
            }
        }

        @Subscribe(eventType = ["kubus://player/notification/on_subtitle_switch_changed"], threadMode = ThreadMode.ASYNC)
        fun onSwitchSubtitle(event: Event) {
            val data = event.data as Map<*, *>
            val isOpen = data["value"] as Boolean
            if (!isOpen) {
                stopEffect()
            }
        }

        @Subscribe(eventType = ["kubus://player/request/switch_audio_mode", "kubus://player/request/change_quality", "kubus://player/request/change_language", "kubus://player/request/switch_subtitle", "kubus://player/request/seek"], threadMode = ThreadMode.ASYNC)
        fun onExternalStop(event: Event) {
            SubtitleEffectUtils.log("onExternalStop " + event.type)
            stopEffect()
        }

        @Subscribe(eventType = ["kubus://subtitle/notification/on_subtitle_font_size_mode_changed"], threadMode = ThreadMode.ASYNC)
        fun onSubtitleFontSizeModeChanged(event: Event) {
            val data = event.data as Map<*, *>
            val fontSizeMode = data["fontSizeMode"] as Int
            // Font size mode 0 stops the effect; other modes keep it running.
            if (fontSizeMode == 0) {
                SubtitleEffectUtils.log("onSubtitle Close")
                stopEffect()
            }
        }

        @Subscribe(eventType = ["kubus://player/notification/ad_pause_full_screen_enter_response"], threadMode = ThreadMode.MAIN)
        fun onPauseAdEnter(event: Event) {
            SubtitleEffectUtils.log("onPauseAdEnter")
            // Hides or reshows the surface only when an effect was triggered this cycle, and
            // leaves the presenter state alone.
            if (effectTriggered) {
                subtitleLayer.hide()
            }
        }

        @Subscribe(eventType = ["kubus://player/notification/ad_pause_full_screen_remove"], threadMode = ThreadMode.MAIN)
        fun onPauseAdExit(event: Event) {
            SubtitleEffectUtils.log("onPauseAdExit")
            if (effectTriggered) {
                subtitleLayer.showSurface()
            }
        }

        /**
         * Orders items by raw startMillis, ascending.
         */
        internal inner class SubtitleStartTimeComparator : Comparator<SubtitleItem> {
            override fun compare(o1: SubtitleItem, o2: SubtitleItem): Int {
                return compareValues(o1.startMillis, o2.startMillis)
            }
        }
    }
}
