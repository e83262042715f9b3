/*
 * Runs an external subtitle module alongside the player and keeps it in step with playback, layout
 * and user settings, all driven by event-bus notifications and requests. Start, quality-change,
 * audio-mode and language-change events take the lock and call restartSubtitle. That method
 * releases any old module, fetches fresh video info through a request event and picks a subtitle
 * by language, then builds parameters and starts a new module, applying font size, position, time
 * ranges, skins, fonts and speed afterwards. The module, video info, screen mode and layout
 * offsets are shared fields written from handlers on several thread modes; only the restart,
 * release and resume paths hold the lock. The module's callback reports success or errors as
 * switch-finished events, and an error can request a replay with subtitles closed.
 */
package com.youku.player.plugins.subtitle

import android.text.TextUtils
import com.youku.android.subtitle.AbsOPRSubtitle
import com.youku.android.subtitle.OPRSubtitleCallback
import com.youku.android.subtitle.OPRSubtitleEffect
import com.youku.android.subtitle.OPRSubtitleModule
import com.youku.android.subtitle.OPRSubtitleParams
import com.youku.kubus.Event
import com.youku.kubus.EventBus
import com.youku.kubus.Subscribe
import com.youku.kubus.ThreadMode
import com.youku.middlewareservice.provider.youku.mode.ElderModeProviderProxy
import com.youku.middlewareservice.provider.youku.mode.LargeFontModeProviderProxy
import com.youku.oneplayer.EventRequestHelper
import com.youku.oneplayer.PlayerContext
import com.youku.oneplayer.config.PluginConfig2
import com.youku.oneplayer.plugin.AbsPlugin
import com.youku.oneplayer.videoinfo.NameCodePair
import com.youku.oneplayer.videoinfo.OPQuality
import com.youku.oneplayer.videoinfo.OPVideoInfo
import com.youku.player.plugins.playercore.PlayerLog
import com.youku.player.plugins.playercore.util.DensityUtils
import com.youku.player.plugins.subtitle.constants.RenderType
import com.youku.player.plugins.subtitle.exts.SubtitleMode
import com.youku.player.plugins.subtitle.exts.renderType
import com.youku.player.plugins.subtitle.exts.subtitleFonts
import com.youku.player.plugins.subtitle.exts.mode
import com.youku.player.plugins.subtitle.exts.hasStyleOpen
import com.youku.player.plugins.subtitle.exts.isCoverSubtitle
import com.youku.player.plugins.subtitle.exts.isPlayerSource
import com.youku.player.plugins.subtitle.font.FontSizes
import com.youku.player.plugins.subtitle.font.FontTaskRegistry
import com.youku.player.plugins.subtitle.font.load
import com.youku.player.plugins.subtitle.skin.SubtitleSkinManager
import com.youku.playerservice.axp.axpinterface.IPlayerService
import com.youku.playerservice.axp.axpinterface.PlayerAction
import com.youku.playerservice.axp.utils.ApsUtil
import com.youku.playerservice.axp.utils.AxpLog
import com.youku.playerservice.axp.utils.ClientType
import com.youku.toolkit.KeyValueMap
import com.youku.toolkit.util.ParseUtils
import com.youku.upsplayer.module.Subtitle
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

/**
 * 外挂字幕插件
 */
class SubtitlePlugin(
    playerContext: PlayerContext,
    config: PluginConfig2,
    bus: EventBus?,
    private val mPlayerService: IPlayerService
) : AbsPlugin(playerContext, config) {
    /**
     * Guards module creation, release and resume for the ASYNC handlers; the layout, font-size,
     * pause and skin handlers read and write the same fields without it.
     */
    private val lock: Any = Any()

    /**
     * Screen mode last reported by the player; 3 (SCREEN_MODE_TINY) is set on a successful tiny
     * window and 0 on its exit, and the value selects font sizes and bottom margins.
     */
    private var screenMode = 0
    /**
     * Half of the height gap between parent and video, in pixels; only rewritten when the parent
     * is taller, so otherwise the previous value stays.
     */
    private var verticalOffset = 0
    /**
     * Height of the visible control bar, 0 while it is hidden; subtitles are lifted above it in
     * updateSubtitlePosition.
     */
    private var controlHeight = 0
    /**
     * Half of how much the video is wider than its parent, used as the left and right margin; 0
     * when the video fits.
     */
    private var horizontalOffset = 0
    /**
     * Video size in pixels, recorded only while in tiny mode, where the font size is computed from
     * it.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * True between a subtitle-effect video start and its end or error; while set,
     * applySubtitleEnable leaves the module's enable state alone. onNewRequest also clears it.
     */
    private var adSubtitleActive = false
    /**
     * Last render info string read from the module; it is kept after release, so requests still
     * answer with the previous value.
     */
    private var renderInfo: String? = null
    private var videoInfo: OPVideoInfo? = null
    /**
     * Language to effect file path; replaced with an empty map by each createSubtitleModule, and
     * null before the first module, so data that arrives earlier is dropped by the safe-call put.
     */
    private var specialEffectPaths: HashMap<String, String>? = null
    /**
     * Null when no module exists; methods copy it into a local before use because other threads
     * can null it through releaseSubtitle.
     */
    private var subtitleModule: OPRSubtitleModule? = null
    /**
     * Set by onPause and consumed by onPlayerStart, so ResumeOPRSubtitle only follows a pause.
     */
    private var resumePending = false

    // 字幕容器
    private val subtitleContainer: SubtitleContainer = SubtitleContainer(playerContext)

    // 字幕皮肤管理器
    private val skinManager: SubtitleSkinManager = SubtitleSkinManager(playerContext)

    /**
     * Registered on playerContext.eventBus in init, while the outer plugin's own handlers go to
     * the bus chosen there; all handlers share the outer fields.
     */
    inner class SubtitleEventHandler {

        // A finished language change rebuilds the module from scratch under the lock, the same as
        // a real video start.
        @Subscribe(eventType = ["kubus://player/notification/on_language_change_finish"], threadMode = ThreadMode.ASYNC)
        fun onLanguageChangeFinish(event: Event) {
            synchronized(lock) {
                restartSubtitle()
            }
        }

        // Expects data["subtitle_data"] to be a list of maps with language and filePath; entries
        // missing either are skipped, and a non-map item throws ClassCastException. After
        // collecting, the effect for the current language is applied at once.
        @Subscribe(eventType = ["kubus://player/notification/on_subtitles_data_arrived"], threadMode = ThreadMode.POSTING)
        fun getSpecialEffectData(event: Event) {
            val data = event.data as Map<*, *>
            val listObj = data["subtitle_data"]
            if (listObj is List<*>) {
                for (item in listObj) {
                    val outer = item as Map<*, *>
                    val language = outer["language"] as String?
                    val filePath = outer["filePath"] as String?
                    if (language != null && filePath != null) {
                        specialEffectPaths?.put(language, filePath)
                    }
                }
            }
            applySpecialEffect()
        }

        // Replies with the effect count as a string, "0" when no render info is known.
        @Subscribe(eventType = ["kubus://player/request/special_effect_subtitle_exposed"])
        fun getEffectSubtitleNum(event: Event) {
            val count = getSubtitleEffectCount()
            mPlayerContext.eventBus.response(event, count)
        }

        // Refreshes the cached render info when a module exists; otherwise it answers with the
        // last cached value, which may be null.
        @Subscribe(eventType = ["kubus://player/request/get_opr_subtitle_info"])
        fun getOprSubtitleInfo(event: Event) {
            val module = subtitleModule
            if (module != null) {
                renderInfo = module.GetRenderInfo()
            }
            mPlayerContext.eventBus.response(event, renderInfo)
        }

        // The speed must be a Double; it reaches the module as a Float and is dropped when no
        // module exists.
        @Subscribe(eventType = ["kubus://player/notification/on_play_speed_change"], threadMode = ThreadMode.ASYNC)
        fun onPlaySpeedChange(event: Event) {
            val data = event.data as Map<*, *>
            val speed = data["speed"] as Double
            setPlaySpeed(speed)
        }

        // langCode must be present as a String or the cast throws; the switch needs a running
        // module.
        @Subscribe(eventType = ["kubus://subtitle/request/switch_subtitle"], threadMode = ThreadMode.ASYNC)
        fun switchSubtitle(event: Event) {
            val data = event.data as Map<*, *>
            val langCode = data["langCode"] as String
            switchSubtitleLanguage(langCode)
        }

        // A user choice, so updateFontSizeMode stores the mode and persists the enable state.
        @Subscribe(eventType = ["kubus://subtitle/request/set_subtitle_font_size_mode"], threadMode = ThreadMode.POSTING)
        fun setSubtitleSizeMode(event: Event) {
            val data = event.data as Map<*, *>
            val sizeMode = data["value"] as Int
            updateFontSizeMode(sizeMode, true)
        }

        // Ignores a null or unchanged mode; otherwise the font size is recomputed for the new mode
        // before the margins, which depend on it.
        @Subscribe(eventType = ["kubus://player/notification/on_screen_mode_changed"], threadMode = ThreadMode.POSTING)
        fun onScreenModeChange(event: Event) {
            val mode = event.data as? Int
            if (mode != null && mode != screenMode) {
                screenMode = mode
                updateFontSizeMode(null, false)
                updateSubtitlePosition()
            }
        }

        // Only a successful tiny window sets the mode to 3; a failure leaves screenMode as it was.
        @Subscribe(eventType = ["kubus://player/request/on_show_tinywindow_result"])
        fun onShowTinyWindowResult(event: Event) {
            val success = event.data as Boolean
            if (success) {
                screenMode = 3
                updateFontSizeMode(null, false)
                updateSubtitlePosition()
            }
        }

        // Leaving the tiny window always returns to mode 0, whatever the mode was before entering
        // it.
        @Subscribe(eventType = ["kubus://player/request/on_tinywindow_exit"])
        fun onTinyWindowExit(event: Event) {
            screenMode = 0
            updateFontSizeMode(null, false)
            updateSubtitlePosition()
        }

        // The full color int, alpha included, goes to the module; the mask only affects the logged
        // string.
        @Subscribe(
            eventType = ["kubus://player/request/request/set_subtitle_background_color"],
            priority = 1,
            threadMode = ThreadMode.POSTING
        )
        fun setSubtitleBackgroundColor(event: Event) {
            val color = event.data as Int
            val colorStr = String.format("", color and 0xFFFFFF)
            AxpLog.loge("SubtitlePlugin", "setSubtitleBackgroundColor=$colorStr")
            val module = subtitleModule
            module?.SetBackgroundColor(color)
        }

        // data["height"] must be an Int; the margin is recomputed at once so subtitles clear the
        // bar.
        @Subscribe(eventType = ["kubus://player/notification/on_control_show"], priority = 1, threadMode = ThreadMode.POSTING)
        fun onControlShow(event: Event) {
            val data = event.data as Map<*, *>
            val h = data["height"] as Int
            controlHeight = h
            updateSubtitlePosition()
        }

        // Hiding the control bar drops subtitles back to their base margin.
        @Subscribe(eventType = ["kubus://player/notification/on_control_hide"], priority = 1, threadMode = ThreadMode.POSTING)
        fun onControlHide(@Suppress("UNUSED_PARAMETER") event: Event) {
            controlHeight = 0
            updateSubtitlePosition()
        }

        // The setting is persisted even when no module runs, so the next buildSubtitleParams picks
        // it up.
        @Subscribe(eventType = ["kubus://subtitle/request/set_subtitle_animation"])
        fun setSubtitleAnimation(event: Event) {
            val data = event.data as Map<*, *>
            val enable = data["value"] as Boolean
            SubtitleSettings.setSubtitleAnimationEnabled(mContext, enable)
            subtitleModule?.SetEnableAnimation(enable)
        }

        // Only the DEFAULT mode answers with a Boolean; other modes and missing info answer null.
        @Subscribe(eventType = ["kubus://subtitle/request/get_subtitle_animation"])
        fun getSubtitleAnimation(event: Event) {
            val value = if (videoInfo.mode == SubtitleMode.DEFAULT) {
                SubtitleSettings.isSubtitleAnimationEnabled(mContext)
            } else {
                null
            }
            mPlayerContext.eventBus.response(event, value)
        }

        // Answers false before any video info is known, although isSubtitleEnabledInternal alone
        // would return true then.
        @Subscribe(eventType = ["kubus://subtitle/request/get_subtitle_enable"])
        fun getSubtitleEnable(event: Event) {
            val info = videoInfo
            val enable = if (info == null) false else isSubtitleEnabledInternal()
            mPlayerContext.eventBus.response(event, enable)
        }

        // Sends no response when no video info exists. OCR and ELDER modes offer codes 2 and 3,
        // others 0 to 3, and each item is flagged selected when its code equals the resolved mode.
        // For example, with subtitles disabled the mode resolves to 0, so nothing in an OCR list
        // is selected.
        @Subscribe(eventType = ["kubus://subtitle/request/get_subtitle_font_size_mode_list"])
        fun getSubtitleFontSizeModeList(event: Event) {
            val info = videoInfo ?: return
            val fontSize = resolveFontSize(info)
            val items = when (videoInfo.mode) {
                SubtitleMode.OCR -> arrayOf(
                    NameCodePair("", "2"),
                    NameCodePair("", "3")
                )

                SubtitleMode.ELDER -> arrayOf(
                    NameCodePair("", "2"),
                    NameCodePair(
                        if (info.isCoverSubtitle) {
                            ""
                        } else {
                            ""
                        },
                        "3"
                    )
                )

                else -> arrayOf(
                    NameCodePair("", "0"),
                    NameCodePair("", "1"),
                    NameCodePair("", "2"),
                    NameCodePair("", "3")
                )
            }

            val list = ArrayList<NameCodePair>(items.size)
            for (item in items) {
                // The codes are the digit strings written above, so toInt cannot fail here.
                item.put("isSelected", fontSize == item.code.toInt())
                list.add(item)
            }

            mPlayerContext.eventBus.response(event, list)
        }

        // Hides subtitles while the effect video plays; the flag stops font-size updates from
        // showing them again.
        @Subscribe(eventType = ["kubus://subtitle_effect/notification/on_subtitle_effect_video_start"])
        fun onSubtitleEffectVideoStart(event: Event) {
            subtitleModule?.SetEnableSubtitle(false)
            adSubtitleActive = true
        }

        // End and error are handled alike: the enable state from settings is restored first, then
        // the flag is cleared.
        @Subscribe(
            eventType = [
                "kubus://subtitle_effect/notification/on_subtitle_effect_video_end",
                "kubus://subtitle_effect/notification/on_subtitle_effect_video_error"
            ],
            threadMode = ThreadMode.POSTING
        )
        fun onSubtitleEffectVideoEnd(event: Event) {
            subtitleModule?.SetEnableSubtitle(isSubtitleEnabledInternal())
            adSubtitleActive = false
        }

        // The value must be a JSONObject; the skin manager stores it, and the module is not
        // touched here.
        @Subscribe(eventType = ["kubus://subtitle/request/set_subtitle_skin_data"])
        fun setSubtitleSkinData(event: Event) {
            val data = event.data as Map<*, *>
            val skinData = data["value"] as JSONObject
            skinManager.setSubtitleSkinData(skinData)
        }

        // Sends no response without a module, or when the config flag (default true) is set and
        // the player reports render type 1; ParseUtils falls back to 0 for a missing or unparsable
        // result.
        @Subscribe(eventType = ["kubus://subtitle/request/get_subtitle_skin_list"])
        fun getSubtitleSkinList(event: Event) {
            if (subtitleModule == null) {
                return
            }

            val disableForSurface =
                ApsUtil.getBooleanConfig("subtitle_skin_config", "disable_for_surface", true)

            if (
                disableForSurface &&
                ParseUtils.toInt(
                    mPlayerService.doAction(PlayerAction.GET_RENDER_TYPE, null),
                    0
                ) == 1
            ) {
                return
            }

            mPlayerContext.eventBus.response(event, skinManager.skins)
        }

        // Needs video info; skinId and preference are required, while fromUser defaults to true
        // when missing or not a Boolean.
        @Subscribe(eventType = ["kubus://subtitle/request/switch_subtitle_skin"])
        fun switchSubtitleSkin(event: Event) {
            val info = videoInfo ?: return
            val data = event.data as Map<*, *>
            val id = data["skinId"] as String
            val isRecommend = data["preference"] as Boolean
            val fromUser = data["fromUser"] as? Boolean ?: true
            skinManager.switchSubtitleSkin(id, isRecommend, fromUser, info)
        }

        // Keys are cast to String (others throw), and values become strings through toString, so a
        // null value becomes "null". The LinkedHashMap passes the HashMap cast because it extends
        // HashMap. The response is the module's result, or null without a module.
        @Suppress("UNCHECKED_CAST")
        @Subscribe(eventType = ["kubus://subtitle/request/set_opr_subtitle_params"])
        fun setOprSubtitleParams(event: Event) {
            val params = event.data as Map<*, *>
            val module = subtitleModule
            val result = if (module != null){
                val mapStrObj: MutableMap<String, Any?> = LinkedHashMap()
                    for ((k, v) in params) {
                        mapStrObj[k as String] = v
                    }

                    val mapStrStr: MutableMap<String, String> = LinkedHashMap()
                    for ((k, v) in mapStrObj) {
                        mapStrStr[k] = v.toString()
                    }
                    module.SetOPRSubtitleParams(mapStrStr as HashMap<String, String>)}else null
            mPlayerContext.eventBus.response(event, result)
        }

    }

    // ========== 初始化 ==========

    init {
        // Uses the explicit bus, else the core bus stored in the context, else the player bus;
        // only the outer class's handlers are registered there.
        val eventBus: EventBus? = bus ?: playerContext.get("axpCoreEventBus") as EventBus? ?: playerContext.eventBus
        eventBus?.register(this)
        playerContext.eventBus.register(SubtitleEventHandler())

        // 设置皮肤管理器回调
        skinManager.setCallback { json ->
            val module = subtitleModule ?: return@setCallback -1
            // Without a module the skin manager gets -1; positive results are shifted by 20000, so
            // 5 becomes 20005, while zero and negatives pass through unchanged.
            val result: Int = module.SetEffectWithJson(json)
            if (result > 0) result + 20000 else result
        }
        // Same render-type query as the skin-list check, with 0 as the fallback.
        skinManager.setRenderTypeCallback {
            ParseUtils.toInt(
                mPlayerService.doAction(PlayerAction.GET_RENDER_TYPE, null),
                0
            )
        }
    }

    /**
     * 视频布局变化回调
     */
    @Subscribe(eventType = ["kubus://player/notification/query_video_view_layout"])
    fun onVideoViewLayout(event: Event) {
        val data = event.data as Map<*, *>
        val width = data[""] as Int
        val height = data[""] as Int
        val parentWidth = data[""] as Int
        val parentHeight = data[""] as Int
        // For example, a 1200 px video in a 1080 px parent gives (1200 - 1080) / 2 = 60 px on each
        // side.
        horizontalOffset = if (width > parentWidth) (width - parentWidth) / 2 else 0
        // For example, a 600 px video in an 800 px parent gives 100 px; a taller video leaves the
        // old value.
        if (parentHeight > height) {
            verticalOffset = (parentHeight - height) / 2
        }
        // The tiny-window font size is derived from the video's own size, so only that mode
        // records it and recomputes the font.
        if (SCREEN_MODE_TINY == screenMode) {
            videoWidth = width
            videoHeight = height
            updateFontSizeMode(null, false)
        }
        updateSubtitlePosition()
    }

    /**
     * 真实视频开始播放
     */
    @Subscribe(eventType = ["kubus://player/notification/on_real_video_start"], threadMode = ThreadMode.ASYNC)
    fun onPlayerRealVideoStart(@Suppress("UNUSED_PARAMETER") event: Event) {
        // restartSubtitle calls releaseSubtitle, which locks again; JVM monitors are reentrant, so
        // the nested lock does not block.
        synchronized(lock) {
            restartSubtitle()
        }
    }

    @Subscribe(
        eventType = [
            "kubus://player/notification/on_video_quality_change_success",
            "kubus://player/notification/on_audio_mode_switch_finished"
        ],
        threadMode = ThreadMode.ASYNC
    )
    /**
     * Quality and audio-mode switches rebuild the module the same way a start does.
     */
    fun onVideoStreamChanged(@Suppress("UNUSED_PARAMETER") event: Event) {
        synchronized(lock) {
            restartSubtitle()
        }
    }

    /**
     * 播放器开始
     */
    @Subscribe(eventType = ["kubus://player/notification/on_player_start"], threadMode = ThreadMode.ASYNC)
    fun onPlayerStart(@Suppress("UNUSED_PARAMETER") event: Event) {
        // Resumes only after a pause marked resumePending; the flag is cleared first so a second
        // start does nothing.
        synchronized(lock) {
            val module = subtitleModule
            if (module != null && resumePending) {
                resumePending = false
                module.ResumeOPRSubtitle()
            }
        }
    }

    /**
     * 暂停回调
     */
    @Subscribe(eventType = ["kubus://player/notification/on_player_pause"], threadMode = ThreadMode.ASYNC)
    fun onPause(@Suppress("UNUSED_PARAMETER") event: Event) {
        // Not under the lock; marks the pending resume only when a module exists to pause.
        val module = subtitleModule
        if (module != null) {
            resumePending = true
            module.PauseOPRSubtitle()
        }
    }

    /**
     * Stop回调
     */
    @Subscribe(eventType = ["kubus://player/notification/on_player_stop"], threadMode = ThreadMode.ASYNC)
    fun onPlayerStop(@Suppress("UNUSED_PARAMETER") event: Event) {
        // Stop and release both tear down the module; no rebuild happens until a start or stream
        // change arrives.
        releaseSubtitle()
    }

    /**
     * Release回调
     */
    @Subscribe(eventType = ["kubus://player/notification/on_player_release"], threadMode = ThreadMode.ASYNC)
    fun onPlayerRelease(@Suppress("UNUSED_PARAMETER") event: Event) {
        releaseSubtitle()
    }

    // ========== 核心方法 ==========

    /**
     * 停止并释放字幕模块
     */
    private fun releaseSubtitle() {
        // Stops before destroying, then nulls the field and cancels font tasks. videoInfo,
        // renderInfo and resumePending are left as they are, so a resume pending from before
        // applies to the next module.
        synchronized(lock) {
            subtitleModule?.let { module ->
                module.StopOPRSubtitle()
                module.DestroyOPRSubtitle()
            }
            skinManager.stop()
            subtitleModule = null
            FontTaskRegistry.cancelAll()
        }
    }

    /**
     * 重置并启动字幕
     */
    private fun restartSubtitle() {
        // 先释放
        releaseSubtitle()
        // 获取视频信息
        val info = getVideoInfoFromPlayer()
        // Without video info no module is created, and the old one has already been released
        // above.
        if (info == null) {
            logWithSessionId("opVideoInfo is null")
            return
        }
        // Stored before the remaining checks, so getters and font-size logic see the current video
        // even when no module is created.
        videoInfo = info

        // 音频模式不开启外挂字幕
        if (info.isLowLatency) {
            logWithSessionId("音频模式不开启外挂字幕")
            return
        }

        val bitStream = info.bitStream
        if (bitStream == null) {
            logWithSessionId("bitStream is null")
            return
        }

        // A bit stream marked "1" for hasSubtitle on a video that is not a cover subtitle clears
        // isSupportSubtitle and runs no module.
        if ("1" == bitStream.getString("hasSubtitle", null) && !info.isCoverSubtitle) {
            info.putProperty("isSupportSubtitle", null)
            return
        }

        info.putProperty("isSupportSubtitle", true)

        // 创建模块
        val playInfo = mPlayerService.playInfo
        playInfo?.put("initSubtitleModuleTs", System.currentTimeMillis())
        // The module is stored before the language lookup so the error paths below can stop it; it
        // stays in subtitleModule after those early returns.
        val module = createSubtitleModule()
        subtitleModule = module
        // 获取字幕语言
        var langCode: String? = info.getProperty("currentSubtitleLang", null)
        // Language falls back in order: current property, then requested code, then the saved
        // setting; the result can still be empty.
        if (TextUtils.isEmpty(langCode)) {
            langCode = info.getProperty("requestSubtitleLangCode", null)
        }
        if (TextUtils.isEmpty(langCode)) {
            langCode = SubtitleSettings.getLangCode(mContext)
        }

        // 查找字幕
        val subtitle = findSubtitle(info, langCode)
        // findSubtitle only returns null when the list is missing, empty or begins with a
        // non-Subtitle; handleError reports code 4 and may request a replay.
        if (subtitle == null) {
            module.StopOPRSubtitle()
            handleError(4, "字幕对象为空", null)
            return
        }
        // Recorded as an automatic choice (fromUser false), which notifySwitchFinished later
        // reports.
        storeSubtitleInfo(subtitle, info, false)

        // 设置帧率
        val fps = ParseUtils.parseInt(bitStream.getString("fps", "0"), 0)
        if (fps > 0) {
            module.SetFps(fps)
        }

        // 校验 URL
        if (TextUtils.isEmpty(subtitle.url)) {
            module.StopOPRSubtitle()
            handleError(1, "字幕地址为空", null)
            return
        }

        // 构建参数
        val renderType = if (SubtitleSettings.isRenderSdkEnabled() &&
            info.renderType == 1
        ) 1 else 2
        val params = buildSubtitleParams(subtitle.url, renderType, info)

        // 校验 RenderId
        if (TextUtils.isEmpty(params.mVideoRenderId)) {
            module.StopOPRSubtitle()
            handleError(5, "renderId为空", null)
            return
        }

        // The switching event goes out before the module receives its parameters; success arrives
        // later through the callback's code 0.
        notifySwitching(params.mUrl)
        module.SetOPRSubtitle(params)
        // The old view is cleared on every restart; only type 1 supplies a view to attach.
        subtitleContainer.clear()
        if (params.mRenderType == 1) {
            module.GetSubtitleContainer()?.let { view ->
                subtitleContainer.addView(view)
            }
        }
        // Font size and position need subtitleModule and videoInfo set, which is why they come
        // after both assignments.
        updateFontSizeMode(null, false)
        updateSubtitlePosition()
        module.SetHandleUncommonWords(hasRareCharacter(info))
        logWithSessionId("StartOPRSubtitle url=${params.mUrl}")
        playInfo?.put("startSubtitleModuleTs", System.currentTimeMillis())
        // Time ranges, skins, fonts and speed are applied after the start call; fonts load
        // asynchronously and reach the module later.
        module.StartOPRSubtitle()
        applyExclusiveTimeRange(info)
        skinManager.startSkinSelection()
        loadFonts(module, info)
        setPlaySpeed(info.playSpeed)
    }

    private fun buildSubtitleParams(
        url: String?, @RenderType renderType: Int, info: OPVideoInfo
    ): OPRSubtitleParams {
        // The second font size always equals the first, both computed from the saved mode.
        val params = OPRSubtitleParams()
        params.mRenderType = renderType
        params.mUrl = url
        params.mVideoRenderId = getRenderId()
        params.mContext = mPlayerContext.context
        params.mFontSize = computeFontSizePixels(info)
        params.mSecondFontSize = params.mFontSize

        val hasStyleOpen = info.hasStyleOpen
        // Text-style parsing and V4 styles are switched on for the GOOGLE and FUNTEE clients,
        // cover subtitles or videos with style open.
        if (ClientType.`is`(mContext, ClientType.GOOGLE, ClientType.FUNTEE) ||
            info.isCoverSubtitle || hasStyleOpen
        ) {
            params.mbParseTextStyle = true
            params.mbApplyV4Style = true
        }

        // Animation requires DEFAULT mode and the saved setting; any other mode disables it
        // regardless of the setting.
        params.mbEnableAnimation = info.mode == SubtitleMode.DEFAULT &&
                SubtitleSettings.isSubtitleAnimationEnabled(mContext)

        params.mSourceType = SubtitleSettings.getModeCode(mContext)
        params.mExtraInfo["kAppType"] = SubtitleSettings.getClientTypeName(mContext)
        params.mExtraInfo["kIsPhoneStream"] = if (info.isVerticalVideo) "1" else "0"

        // kHasFontList is "1" only when the style's font list is non-null and non-empty.
        if (hasStyleOpen) {
            params.mExtraInfo["kPreferInternalStyle"] = "1"
            params.mExtraInfo["kPreferInternalStyle"] = "1"
            val fonts = info.subtitleFonts(mContext)
            params.mExtraInfo["kHasFontList"] =
                if (fonts != null && fonts.isNotEmpty()) "1" else "0"
        }

        // Player source "40" asks the module to center text layout on its background.
        if (mPlayerContext.isPlayerSource("40")) {
            params.mExtraInfo["kEnableTextLayoutCenterToBackground"] = "1"
        }

        return params
    }

    /**
     * The speed is lost when no module exists; restartSubtitle reapplies info.playSpeed at the
     * end.
     */
    private fun setPlaySpeed(speed: Double) {
        subtitleModule?.SetPlaySpeed(speed.toFloat())
    }

    /**
     * Nothing happens when the video has no font list. The callback uses the module passed in, not
     * subtitleModule. A failed download goes through handleError with the download's error code,
     * so it can also trigger a replay.
     */
    private fun loadFonts(module: OPRSubtitleModule, info: OPVideoInfo) {
        val fonts = info.subtitleFonts(mContext) ?: return
        load(
            mContext, fonts,
            loading = { logWithSessionId("字体开始下载") },
            callback = { success, errorCode, url ->
                if (success) {
                    logWithSessionId("字体下载成功")
                    val fontInfo = HashMap<String, String>()
                    // Maps font name to path; when two fonts share a name, the later path wins.
                    for (font in fonts) {
                        fontInfo[font.fontName] = font.fontPath
                    }
                    module.SetOPRSubtitleFontInfo(fontInfo)
                } else {
                    logWithSessionId("字体下载失败errorCode=$errorCode url=$url")
                    handleError(errorCode, "字体下载失败", null)
                }
            }
        )
    }

    /**
     * Needs a running module and fresh video info. The language is saved and recorded before the
     * lookup, so both happen even if the switch fails. findSubtitle falls back to the first entry,
     * so an unknown code switches to it.
     */
    private fun switchSubtitleLanguage(langCode: String) {
        val module = subtitleModule ?: return
        val info = getVideoInfoFromPlayer() ?: return
        SubtitleSettings.setLangCode(mContext, langCode)
        recordSwitchSubtitle(info, langCode)
        val subtitle = findSubtitle(info, langCode)
        if (subtitle == null) {
            module.StopOPRSubtitle()
            handleError(4, "字幕对象为空2", null)
            return
        }

        if (TextUtils.isEmpty(subtitle.url)) {
            module.StopOPRSubtitle()
            handleError(1, "切换时字幕地址为空", null)
            return
        }

        // Unlike restartSubtitle, the choice is stored only after the URL check and is marked as
        // from the user.
        storeSubtitleInfo(subtitle, info, true)
        notifySwitching(subtitle.url)
        module.SetHandleUncommonWords(hasRareCharacter(info))
        logWithSessionId("SwitchOPRSubtitle url=" + subtitle.url)
        module.SwitchOPRSubtitle(subtitle.url)
        // The new language may have its own effect file, so the effect is reapplied after the
        // switch.
        applySpecialEffect()
    }

    /**
     * The list is created on the first switch and every switch appends, repeats included.
     */
    @Suppress("UNCHECKED_CAST")
    private fun recordSwitchSubtitle(info: OPVideoInfo, langCode: String) {
        var list = info.getProperty("switchSubtitleList") as? ArrayList<String>
        if (list == null) {
            list = ArrayList()
            info.putProperty("switchSubtitleList", list)
        }
        list.add(langCode)
    }

    /**
     * False when the UPS info or its controller is missing.
     */
    private fun hasRareCharacter(info: OPVideoInfo): Boolean {
        val upsInfo = info.getUpsVideoInfo()
        if (upsInfo != null) {
            val controller = upsInfo.getController()
            if (controller != null) {
                return controller.has_rare_character
            }
        }
        return false
    }

    /**
     * An exact match wins (TextUtils.equals treats two nulls as equal); otherwise the first entry
     * is used if it is a Subtitle. For example, with entries zh and en, a request for ja returns
     * zh.
     */
    private fun findSubtitle(info: OPVideoInfo, langCode: String?): Subtitle? {
        val list = info.getProperty("subtitleList") as Array<*>?
        if (list != null && list.isNotEmpty()) {
            for (obj in list) {
                if (obj is Subtitle && TextUtils.equals(langCode, obj.subtitle_lang)) {
                    return obj
                }
            }
            val first = list[0]
            if (first is Subtitle) {
                return first
            }
        }
        return null
    }

    /**
     * These properties are read back by restartSubtitle and notifySwitchFinished;
     * isSwitchSubtitleFromUser is cleared there after use.
     */
    private fun storeSubtitleInfo(subtitle: Subtitle, info: OPVideoInfo, fromUser: Boolean) {
        info.putProperty("subtitle", subtitle)
        info.putProperty("currentSubtitleLang", subtitle.subtitle_lang)
        info.putProperty("currentSubtitleUrl", subtitle.url)
        info.putProperty("isSwitchSubtitleFromUser", fromUser)
    }

    private fun applySpecialEffect() {
        val module = subtitleModule
        // The safe-call comparison is true both when the map is null and when it is empty, so
        // either case returns.
        if (specialEffectPaths?.isEmpty() != false || module == null || mPlayerContext == null) {
            return
        }
        val info = getVideoInfoFromPlayer()
        if (info == null) {
            return
        }
        val lang = info.getProperty("currentSubtitleLang") as String?
        val path = (specialEffectPaths!! as Map<*, *>)[lang] as String?
        if (TextUtils.isEmpty(path)) {
            return
        }
        val effect = OPRSubtitleEffect()
        // The effect type 2 and the files-dir local path go into the effect object sent to the
        // module.
        effect.effectType = 2
        effect.edfUrl = path
        if (mPlayerContext.context != null && mPlayerContext.context.getFilesDir() != null) {
            effect.localPath = mPlayerContext.context.getFilesDir().path
        }
        module.SetOPREffect(effect)
        PlayerLog.debug(
            "SubtitlePlugin",
            "set special effect subtitle data! url=" + effect.edfUrl + " path=" + effect.localPath + " language=" + lang
        )
    }

    /**
     * Called when the callback reports code 0. It clears the fromUser flag after reading it, so a
     * later automatic success reports false. url, langCode and fromUser are added only when a
     * subtitle was stored.
     */
    private fun notifySwitchFinished() {
        val data = hashMapOf<String, Any>("success" to true)
        videoInfo?.let { info ->
            val subtitle = info.getProperty("subtitle") as Subtitle?
            val fromUser = info.getProperty("isSwitchSubtitleFromUser") as Boolean?
            // 用完清除标记
            info.putProperty("isSwitchSubtitleFromUser", null)

            if (subtitle != null) {
                data["url"] = subtitle.url
                data["langCode"] = subtitle.subtitle_lang
                data["fromUser"] = fromUser ?: false
            }
        }
        val event = Event("kubus://subtitle/notification/on_subtitle_switch_finished")
        event.data = data
        mPlayerContext.eventBus.post(event)
    }

    /**
     * The url can be null; listeners receive it as it is.
     */
    private fun notifySwitching(url: String?) {
        val event = Event("kubus://subtitle/notification/on_subtitle_switching")
        event.data = hashMapOf("url" to url)
        mPlayerContext.eventBus.post(event)
    }

    /**
     * A null obj becomes the string "null" before parsing, so url is simply absent then. The
     * failure event is posted before the replay request.
     */
    private fun handleError(errorCode: Int, errorMsg: String, obj: Any?) {
        logWithSessionId("onSubtitleError errorCode=$errorCode errorMsg=$errorMsg obj=$obj")
        val event = Event("kubus://subtitle/notification/on_subtitle_switch_finished")
        val url = KeyValueMap.parse(obj.toString())["URL"]
        event.data = hashMapOf(
            "success" to false,
            "errorCode" to errorCode,
            "errorMsg" to errorMsg,
            "url" to url
        )
        mPlayerContext.eventBus.post(event)
        retryPlayback(errorMsg)
        PlayerLog.error("SubtitlePlugin", "subtitle error, retry!")
    }

    /**
     * Skipped for cached playback and for the FUNTEE client. Otherwise the same info object is
     * marked to close subtitles, its ads disabled, its progress kept and, when known, its live
     * quality requested, then posted sticky as a new play request.
     */
    private fun retryPlayback(errorInfo: String) {
        // 外挂字幕失败后，关闭字幕重新播放
        logWithSessionId("retry!!!!!")
        val info = getVideoInfoFromPlayer() ?: return
        if (info.hasCache()) {
            logWithSessionId("缓存播放不进行字幕重试")
            return
        }
        if (ClientType.`is`(mContext, ClientType.FUNTEE)) {
            logWithSessionId("funtee字幕出现错误，不降级")
            return
        }
        info.putProperty("closeSubtitle", true)
        info.putProperty("subErrorInfo", errorInfo)
        info.setDisableAd(true)
        info.setProgress(info.progress)
        if (info.getLiveQuality() != OPQuality.UNKNOWN) {
            info.setRequestOPQuality(info.getLiveQuality())
        }
        info.putProperty("playFrom", "subtitle")
        info.putProperty("enterType", null)
        val event = Event("kubus://player/request/play_video")
        event.data = info
        mPlayerContext.getEventBus().postSticky(event)
    }

    /**
     * A non-string result, null included, becomes null.
     */
    private fun getRenderId(): String? {
        val result = mPlayerService.doAction(
            "getParameterString",
            hashMapOf<String, Any>("key" to 2031)
        )
        return result as? String
    }

    /**
     * The time-range string may be null and is passed on as is; the ad-point flag is only logged.
     */
    private fun applyExclusiveTimeRange(info: OPVideoInfo) {
        val module = subtitleModule ?: return
        val pointStr = info.getProperty("cutAdPointListStr") as? String
        val hasAdPoint = info.getProperty("hasAdPontFromCore") as? Boolean
        logWithSessionId("constructSubtitleExclusiveTimeRange " + (hasAdPoint ?: false) + ": " + pointStr)
        module.SetOPRExclusiveTimeRange(pointStr)
    }

    /**
     * GOOGLE and FUNTEE clients sit just above the control bar (0 for vertical video), and FUNTEE
     * uses 18 dp side margins. Other clients, for non-cover subtitles, start from a per-mode
     * margin and move up only when the bar would cover it. For example, with margin 20,
     * verticalOffset 100 and bar 150, 150 ≥ 120 gives 50; with the bar hidden it stays 20. Cover
     * subtitles on other clients get 0.
     */
    private fun updateSubtitlePosition() {
        val module = subtitleModule ?: return
        val info = videoInfo ?: return
        var bottomMargin = 0
        var horizontalMargin = horizontalOffset
        if (ClientType.`is`(mContext, ClientType.GOOGLE, ClientType.FUNTEE)) {
            bottomMargin = controlHeight
            if (info.isVerticalVideo) {
                bottomMargin = 0
            }
            if (ClientType.`is`(mContext, ClientType.FUNTEE)) {
                horizontalMargin = DensityUtils.dpToPx(mContext, 18.0f)
            }
        } else if (!info.isCoverSubtitle) {
            bottomMargin = FontSizeConfig.getFontSize(mContext, screenMode)
            val offset = controlHeight
            if (offset >= verticalOffset + bottomMargin) {
                bottomMargin = offset - verticalOffset
            }
        }
        module.SetSubtitlePosition(
            AbsOPRSubtitle.OPRSubtitleLayoutAlignment.Center_Bottom,
            horizontalMargin,
            horizontalMargin,
            bottomMargin
        )
    }

    /**
     * Each new module gets a fresh effect-path map, so effect data must arrive again after every
     * restart.
     */
    private fun createSubtitleModule(): OPRSubtitleModule {
        val module = OPRSubtitleModule()
        specialEffectPaths = HashMap()
        module.SetOPRSubtitleCallback(object : OPRSubtitleCallback {
            // Module messages are forwarded unchanged, with their id and data, on the player bus.
            override fun OnSubtitleMessage(msgId: Int, data: Map<String, Any?>?) {
                val event = Event("kubus://subtitle/notification/on_subtitle_msg")
                event.data = hashMapOf(
                    "msgId" to msgId,
                    "data" to data
                )
                mPlayerContext.eventBus.post(event)
            }

            override fun OnSubtitleError(errorCode: Int, obj: Any?) {
                // Code 0 means success and posts the finished event; any other code goes through
                // handleError with an empty message.
                if (errorCode == 0) {
                    notifySwitchFinished()
                } else {
                    handleError(errorCode, "", obj)
                }
            }

            // The module polls this for timing; it is 0 when no video info exists.
            override fun GetCurrentPosition(): Int {
                val currentVideoInfo = videoInfo
                return currentVideoInfo?.progress ?: 0
            }
        })
        return module
    }

    /**
     * Returns silently, with no event, without a module or video info. A null mode resolves from
     * settings, which is 0 when subtitles are disabled. For a YOUKU cover subtitle only mode 3
     * enables display, so mode 2 hides it; elsewhere any non-zero mode enables it. Sizes are sent
     * only when enabled, and the mode is persisted only for a positive user choice.
     */
    private fun updateFontSizeMode(mode: Int?, fromUser: Boolean) {
        val module = subtitleModule ?: return
        val info = videoInfo ?: return
        val fontSize = mode ?: resolveFontSize(info)
        info.putProperty("subtitleFontSizeMode", fontSize)
        val enable: Boolean
        if (ClientType.`is`(mContext, ClientType.YOUKU) && info.isCoverSubtitle) {
            enable = fontSize == 3
        } else {
            enable = fontSize != 0
        }

        if (enable) {
            val size = computeFontSizePixels(info, fontSize)
            val scale = computeFontScaleForMode(info, fontSize)
            module.SetOPRSubtitleFontSize(size, size)
            module.SetOPRSubtitleFontScale(scale)
        }

        if (fontSize > 0 && fromUser) {
            SubtitleModeResolver.setSubtitleMode(mContext, info, fontSize)
        }

        applySubtitleEnable(enable, fromUser)
        notifyFontSizeModeChanged(fontSize, fromUser)
    }

    /**
     * True when there is no video info, and on YOUKU always true for OCR and ELDER modes;
     * otherwise the saved setting decides.
     */
    private fun isSubtitleEnabledInternal(): Boolean {
        val info = videoInfo ?: return true
        if (ClientType.`is`(mContext, ClientType.YOUKU)) {
            val mode = info.mode
            if (mode == SubtitleMode.OCR || mode == SubtitleMode.ELDER) {
                return true
            }
        }
        return SubtitleSettings.isSubtitleEnabled(mContext, info)
    }

    /**
     * The user's choice is persisted per show id, or per play id when the show id is empty.
     */
    private fun applySubtitleEnable(enable: Boolean, fromUser: Boolean) {
        val module = subtitleModule
        if (module != null && !adSubtitleActive) {
            module.SetEnableSubtitle(enable)
        }
        if (fromUser) {
            videoInfo?.let { info ->
                val showId = info.getShowId()
                val id = if (!TextUtils.isEmpty(showId)) showId else info.getPlayId()
                SubtitleSettings.setPlayEnabled(mContext, enable, id)
            }
        }
    }

    /**
     * fromUser lets listeners tell a user change from an automatic recompute.
     */
    private fun notifyFontSizeModeChanged(fontSize: Int, fromUser: Boolean) {
        val event = Event("kubus://subtitle/notification/on_subtitle_font_size_mode_changed")
        event.data = hashMapOf(
            "fontSizeMode" to fontSize,
            "fromUser" to fromUser
        )
        mPlayerContext.eventBus.post(event)
    }

    /**
     * The default mode is evaluated at each call from the saved setting, so buildSubtitleParams
     * uses it while updateFontSizeMode passes the resolved one. Vertical video from sources "3.1"
     * or "34" uses screen mode 2's size whatever the current mode.
     */
    private fun computeFontSizePixels(
        info: OPVideoInfo,
        fontSizeMode: Int = SubtitleModeResolver.getSubtitleMode(mContext, info)
    ): Int {
        val isVerticalSpecialCase =
            info.isVerticalVideo && mPlayerContext.isPlayerSource("3.1",
                "34"
            )
        val fontSize = if (isVerticalSpecialCase) {
            FontSizes.getFontDp(fontSizeMode, 2)
        } else {
            computeFontSizeValue(info, fontSizeMode, screenMode)
        }
        return DensityUtils.dpToPx(mContext, fontSize)
    }

    /**
     * In tiny mode the size depends on the video's dp dimensions; otherwise the per-mode base is
     * adjusted by computeFontScale.
     */
    private fun computeFontSizeValue(
        info: OPVideoInfo,
        fontSizeMode: Int,
        screenMode: Int
    ): Float {
        return if (screenMode == SCREEN_MODE_TINY) {
            FontSizes.computeFontSize(
                fontSizeMode,
                DensityUtils.pxToDp(mContext, videoWidth).toInt(),
                DensityUtils.pxToDp(mContext, videoHeight).toInt()
            )
        } else {
            computeFontScale(info, FontSizes.getFontDp(fontSizeMode, screenMode))
        }
    }

    /**
     * The scale depends only on the size mode and the current screen mode.
     */
    private fun computeFontScaleForMode(info: OPVideoInfo, fontSizeMode: Int): Float {
        return FontSizes.getFontScale(fontSizeMode, screenMode)
    }

    /**
     * Priority: elder mode 1.5, then a positive large-font scale, then non-cover subtitles return
     * the base unchanged without the 0.5. Cover subtitles use 1.0 for source "40", else 1.3. For
     * example, a base of 16 gives 24.5 in elder mode and 21.3 for a cover subtitle elsewhere.
     */
    private fun computeFontScale(info: OPVideoInfo, base: Float): Float {
        val multiplier = if (ElderModeProviderProxy.isElderMode()) {
            1.5f
        } else if (LargeFontModeProviderProxy.isLargeMode() &&
            LargeFontModeProviderProxy.getFontScale() > 0.0f
        ) {
            LargeFontModeProviderProxy.getFontScale()
        } else if (!info.isCoverSubtitle) {
            return base
        } else {
            if (mPlayerContext.isPlayerSource("40")) {
                1.0f
            } else {
                1.3f
            }
        }
        return base * multiplier + 0.5f
    }

    /**
     * Disabled subtitles resolve to mode 0, which updateFontSizeMode then treats as hidden.
     */
    private fun resolveFontSize(info: OPVideoInfo): Int {
        return if (isSubtitleEnabledInternal()) {
            SubtitleModeResolver.getSubtitleMode(mContext, info)
        } else {
            0
        }
    }

    /**
     * The module is queried only when renderInfo already holds a value, which
     * get_opr_subtitle_info supplies. The non-null assertion throws when the parsed info lacks
     * subtitleShowEffectNum.
     */
    private fun getSubtitleEffectCount(): String {
        if (!TextUtils.isEmpty(renderInfo)) {
            subtitleModule?.let { module ->
                renderInfo = module.GetRenderInfo()
            }
        }
        return if (TextUtils.isEmpty(renderInfo)) "0" else KeyValueMap.of(
            renderInfo,
            "",
            ""
        )["subtitleShowEffectNum"]!!
    }

    /**
     * A synchronous request through the player bus; null when nothing answers with a body.
     */
    private fun getVideoInfoFromPlayer(): OPVideoInfo? {
        val event = Event("kubus://player/request/get_op_video_info")
        return EventRequestHelper.requestEventBody(mPlayerContext, event) as OPVideoInfo?
    }

    /**
     * Only logs the message under the SubtitlePlugin tag at error level; nothing else is added.
     */
    private fun logWithSessionId(message: String) {
        AxpLog.loge("SubtitlePlugin", message)
    }

    /**
     * 新请求开始（清除广告字幕状态）
     */
    @Subscribe(
        eventType = ["kubus://player/notification/on_new_request"],
        priority = 1,
        threadMode = ThreadMode.POSTING
    )
    /**
     * A new request ends any pending effect-video state, so later font-size updates may touch the
     * module again.
     */
    fun onNewRequest(@Suppress("UNUSED_PARAMETER") event: Event) {
        logWithSessionId("onNewRequest subtitleAdInfo=null")
        adSubtitleActive = false
    }

    /**
     * m3u8 信息回调
     */
    @Subscribe(
        eventType = ["kubus://player/notification/on_m3u8_json_info"],
        priority = 1,
        threadMode = ThreadMode.POSTING
    )
    /**
     * Re-reads video info so updated ad points reach the module; applyExclusiveTimeRange does
     * nothing without a module.
     */
    fun onM3u8JsonInfo(@Suppress("UNUSED_PARAMETER") event: Event) {
        logWithSessionId("onM3u8JsonInfo")
        val info = getVideoInfoFromPlayer()
        if (info != null) {
            applyExclusiveTimeRange(info)
        }
    }

    companion object {
        /**
         * Matches the value onShowTinyWindowResult stores, which enables the video-size font path.
         */
        private const val SCREEN_MODE_TINY = 3
    }
}
