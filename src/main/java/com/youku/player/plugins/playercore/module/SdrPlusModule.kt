/*
 * Drives the device SDR+ video enhancement for the player's surface. Construction creates the
 * video client, and its result callback fetches the SDR+ client and then registers a state
 * listener. From then on, the overridden playback events, SDR+ state changes and the changeSdrPlus
 * action all lead to applySdrPlus. That method checks the switch, surface, client, SDK state,
 * decoding, play mode, audio mode, quality and resolution in that order. It records the outcome in
 * the play info under sdrPlusInfo, updates sdrPlusEnabled and sends a lightness ratio to the
 * player, and release destroys both clients.
 */
package com.youku.player.plugins.playercore.module

import android.view.SurfaceView
import android.view.View
import com.hihonor.mcs.media.video.HnVideoClient
import com.hihonor.mcs.media.video.IVideoServiceCallback
import com.hihonor.mcs.media.video.OnSdrPlusStateChangedListener
import com.hihonor.mcs.media.video.SdrPlusClient
import com.youku.player.plugins.playercore.AxpPlayerCorePlugin
import com.youku.player.plugins.playercore.util.FpsSettings
import com.youku.playerservice.axp.axpinterface.IPlayerService
import com.youku.playerservice.axp.item.Quality
import com.youku.playerservice.playinfo.PlayInfo
import com.youku.playerservice.axp.utils.AxpLog
import kotlin.math.min

class SdrPlusModule(corePlugin: AxpPlayerCorePlugin, player: IPlayerService) : BasePlayerModule(corePlugin, player) {
    private var videoClient: HnVideoClient? = null
    private var sdrPlusClient: SdrPlusClient? = null
    /**
     * Null means the last applySdrPlus run stopped before reaching a decision; true or false is
     * the last requested state that was applied or kept, and doAction reports it as the setting
     * switch.
     */
    private var sdrPlusEnabled: Boolean? = null

    /**
     * Initializers run in declaration order, so sdrPlusListener below is assigned only after
     * initVideoClient has returned.
     */
    init {
        initVideoClient()
    }

    private val sdrPlusListener = object : OnSdrPlusStateChangedListener {
        // Each SDR+ state change applies the stored preference again and refreshes the debug info,
        // so the change is checked against the current item.
        override fun onSdrPlusStateChanged(state: Int) {
            log("onSdrPluginStateChanged state=$state")
            applySdrPlus(isSdrOpen(context))
            corePlugin.updateDebugInfo()
        }
    }

    fun log(content: String) = AxpLog.loge("HnVideoModule", content)

    private fun initVideoClient() {
        log("initVideoClient")
        videoClient = HnVideoClient(context, object : IVideoServiceCallback {
            override fun onResult(resultCode: Int) {
                log("resultCode=$resultCode")
                // 0 and 13: set up the SDR+ client; 2: initialize again; 11: SDR+ service created
                when (resultCode) {
                    13 -> {
                        initSdrPlusClient()
                    }
                    2 -> {
                        videoClient?.initialize()
                    }
                    0 -> {
                        log("video client初始化成功")
                        initSdrPlusClient()
                    }
                    11 -> {
                        log("sdr plus创建成功")
                        sdrPlusClient?.registerStateListener(sdrPlusListener)
                    }
                }
            }
        }).apply { initialize() }
    }

    private fun initSdrPlusClient() {
        log("initHnSdrPlusClient")
        // The SDR+ client is requested only when isServiceSupported returns true; otherwise it stays null and
        // applySdrPlus stops at the client check.
        if (videoClient?.isServiceSupported(HnVideoClient.ServiceType.HNVIDEO_SERVICE_SDRPLUS_INFO) == true) {
            sdrPlusClient = videoClient!!.getService<SdrPlusClient>(HnVideoClient.ServiceType.HNVIDEO_SERVICE_SDRPLUS_INFO)
        } else {
            log("设备不支持")
        }
    }

    /**
     * Picks the lightness ratio from the show category: 1.5 for the two listed categories, and 2.5
     * for any other value, including a missing category.
     */
    private fun getRatio(playInfo: PlayInfo): Float {
        val category = playInfo.playInfoResult?.videoInfo?.show?.showcategory
        val isCartoon = category == "动漫" || category == "少儿"
        return if (isCartoon) 1.5F else 2.5F
    }

    override fun onRealVideoStart() {
        applySdrPlus(isSdrOpen(context))
    }

    override fun onPlayInfoChanged(success: Boolean, playInfo: Map<String, Any>?) {
        applySdrPlus(isSdrOpen(context))
    }

    override fun onLanguageChangeFinish(success: Boolean, result: Map<String, Any?>?) {
        applySdrPlus(isSdrOpen(context))
    }

    override fun onQualityChanged(success: Boolean, playInfo: Map<String, Any>?) {
        applySdrPlus(isSdrOpen(context))
    }

    override fun onViewChanged(view: View) {
        applySdrPlus(isSdrOpen(context))
    }

    /**
     * Stops at the first failed check and writes its reason to sdrPlusInfo; failures of the
     * switch, surface, client, SDK, decoder or play mode clear sdrPlusEnabled, while failures of
     * audio mode, quality or resolution still keep and persist the requested value.
     */
    private fun applySdrPlus(enable: Boolean) {
        val pi = player.playInfo ?: return
        val currentItem = pi.playItem ?: return
        if (!SdrPlusSwitch.enable()) {
            AxpLog.loge("HnVideoModule", "开关已关闭")
            pi.put("sdrPlusInfo", "开关已关闭")
            sdrPlusEnabled = null
            return
        }
        val surfaceView = player.getProperty("videoView") as? SurfaceView
        if (surfaceView == null) {
            AxpLog.loge("HnVideoModule", "非surfaceView，不支持sdrPlus")
            pi.put("sdrPlusInfo", "非surfaceView，不支持sdrPlus")
            sdrPlusEnabled = null
            return
        }
        val sdrClient = sdrPlusClient ?: run {
            AxpLog.loge("HnVideoModule", "client初始化失败")
            pi.put("sdrPlusInfo", "client初始化失败")
            sdrPlusEnabled = null
            return
        }

        // Every item except HD3_HBR gets flag 1 before the checks; only a successful enable later
        // sets flag 0.
        if (currentItem.quality != Quality.HD3_HBR) {
            sdrClient.setSdrPlusFlag(surfaceView, 1)
        }
        // The ratio is reset to -1 before the SDK state is read, so any later early return leaves
        // -1 in place; a disable that passes all checks sends -1 again and records success
        // ration=-1.0.
        var ratio = -1F
        setRatio(ratio)
        val sdkState = sdrClient.currentSdrPlusState
        if (sdkState != 0) {
            AxpLog.loge("HnVideoModule", "sdk state=$sdkState")
            pi.put("sdrPlusInfo", "sdk状态异常state=$sdkState")
            sdrPlusEnabled = null
            return
        }

        if (pi["isHardwareDecode"] != true) {
            AxpLog.loge("HnVideoModule", "软解不支持sdr+")
            pi.put("sdrPlusInfo", "软解不支持sdr+")
            sdrPlusEnabled = null
            return
        }

        if ("dsp" == pi.getString("playMode", null)) {
            AxpLog.loge("HnVideoModule", "dsp不支持sdr+")
            pi.put("sdrPlusInfo", "dsp不支持sdr+")
            sdrPlusEnabled = null
            return
        }

        if (pi.isAudioMode) {
            AxpLog.loge("HnVideoModule", "音频模式不支持VideoKit")
            pi.put("sdrPlusInfo", "音频模式不支持VideoKit")
            sdrPlusEnabled = enable
            setSdrEnabled(context, enable)
            return
        }

        if (!(currentItem.quality == Quality.HD2 || currentItem.quality == Quality.HD3)) {
            AxpLog.loge("HnVideoModule", "清晰度不满足条件")
            pi.put("sdrPlusInfo", "清晰度不满足条件")
            sdrPlusEnabled = enable
            setSdrEnabled(context, enable)
            return
        }
        // The shorter side is used, so orientation does not matter: a 1920x1080 item is compared
        // as 1080 against the configured minimum.
        if (min(currentItem.height, currentItem.width) < FpsSettings.getSdrPlusMinShortSide()) {
            AxpLog.loge("HnVideoModule", "分辨率不满足")
            pi.put("sdrPlusInfo", "分辨率不满足")
            sdrPlusEnabled = enable
            setSdrEnabled(context, enable)
            return
        }

        if (enable) {
            if (!sdrClient.setSdrPlusFlag(surfaceView, 0)) {
                AxpLog.loge("HnVideoModule", "enableSurface失败")
                pi.put("sdrPlusInfo", "enableSurface失败")
                sdrPlusEnabled = null
                return
            }
            ratio = getRatio(pi)
            val maxRatio = sdrClient.maxLightnessRatio
            val minRatio = sdrClient.minLightnessRatio
            // The category ratio must lie within the client's bounds, inclusive; for example, 2.5
            // against a maximum of 2.0 fails, clears sdrPlusEnabled and leaves the earlier -1 in
            // place.
            if (ratio > maxRatio || ratio < minRatio) {
                val msg = "ration=${ratio}不在范围内maxRatio=$maxRatio" + "minRation=$minRatio"
                AxpLog.loge("HnVideoModule", msg)
                pi.put("sdrPlusInfo", msg)
                sdrPlusEnabled = null
                return
            }
        }
        setRatio(ratio)
        pi.put("sdrPlusInfo", "success ration=$ratio")
        sdrPlusEnabled = enable
        // Stored here and wherever the requested state is kept.
        setSdrEnabled(context, enable)
    }

    /**
     * Sends the ratio through the player's setParameterString action under parameter key 2110.
     */
    private fun setRatio(ratio: Float) {
        val mapValue = HashMap<String, Any>().apply {
            put("key", 2110)
            put("value", ratio)
        }
        player.doAction("setParameterString", mapValue)
    }


    /**
     * The SDR+ client is unregistered and destroyed before the video client it came from, and both
     * fields are set to null so that a repeated call does nothing.
     */
    override fun release() {
        sdrPlusClient?.let {
            it.unregisterStateListener()
            it.destroy()
            sdrPlusClient = null
        }
        videoClient?.let {
            it.destroy()
            videoClient = null
        }
    }

    override fun <T> doAction(key: String, data: Map<String, Any?>?): T? {
        when (key) {
            "getSDRPlusSettingSwitch" -> {
                // The unchecked cast means the caller's T must accept a HashMap, and the switch
                // entry may be null.
                return hashMapOf(
                    "SDRPlusSettingSwitch" to sdrPlusEnabled,
                    "SDRPlusSettingTitle" to readSdrSettingTitle(),
                    "SDRPlusSettingSubtitle" to readSdrSettingSubtitle()
                ) as T?
            }

            "changeSdrPlus" -> {
                // data must hold an Int under open; a value above zero enables SDR+, and zero or
                // below disables it.
                applySdrPlus((data?.get("open") as Int) > 0)
                corePlugin.updateDebugInfo()
            }
        }
        // Any other key, and changeSdrPlus itself, return null.
        return null
    }

    /**
     * The switch is on unless isSdrDisabledByDevice returns true.
     */
    companion object SdrPlusSwitch {
        fun enable() = !isSdrDisabledByDevice()
    }
}
