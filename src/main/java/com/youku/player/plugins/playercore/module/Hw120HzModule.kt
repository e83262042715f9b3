/*
 * Switches a device-level 120 Hz view animation state on or off through a vendor system API
 * reached by reflection, driven by player lifecycle callbacks. Most callbacks call
 * refreshHfrState, which turns the state on only when the current play item's stream type contains
 * "_hfr120" and the player is full screen, and turns it off otherwise. Going to the background, or
 * changing to any mode other than 1, turns the state off without checking the stream. The
 * companion enable() decides whether the module is created at all.
 */
package com.youku.player.plugins.playercore.module

import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.youku.media.arch.instruments.ConfigFetcher
import com.youku.oneplayer.ModeManager
import com.youku.player.plugins.playercore.AxpPlayerCorePlugin
import com.youku.playerservice.axp.axpinterface.IPlayerService
import com.youku.playerservice.axp.utils.AxpLog
import com.youku.toolkit.util.MediaCodecUtil

/**
 * 华为120HZ适配
 */
class Hw120HzModule(corePlugin: AxpPlayerCorePlugin, player: IPlayerService) : BasePlayerModule(corePlugin, player) {
    companion object {
        /**
         * A non-empty system property overrides remote config, so a property of "0" gives false
         * even if the config is "1". The config value is compared to "1" only when the property is
         * null or empty.
         */
        fun enable(): Boolean {
            var enable = false
            val value = MediaCodecUtil.getSystemProperty("debug.control.hfr120.switch", null)
            if (!TextUtils.isEmpty(value)) {
                enable = "1" == value
            } else {
                enable = "1" == ConfigFetcher.getInstance().getConfig("axp_control_hfr120_switch", "enable_hfr120_api", "")
            }
            return enable
        }
    }

    override fun onModeChanged(mode: Int) {
        // Mode 1 is the only mode that re-checks the stream.
        if (mode == 1) {
            refreshHfrState()
        } else {
            setHfrAnimationState(false)
        }
    }

    override fun onAppBackground() {
        setHfrAnimationState(false)
    }

    override fun onAppForeground() {
        refreshHfrState()
    }

    override fun onRealVideoStart() {
        refreshHfrState()
    }

    override fun onLanguageChangeFinish(success: Boolean, result: Map<String, Any?>?) {
        refreshHfrState()
    }

    override fun onFullScreenChanged(result: Boolean, data: Map<String, Any?>?) {
        refreshHfrState()
    }

    override fun onPlayerReady(result: Boolean, data: Map<String, Any?>?) {
        refreshHfrState()
    }

    private fun refreshHfrState() {
        val playInfo = player.playInfo
        // If there is no play info or no play item, nothing is called, so the previous state stays
        // in effect.
        if (playInfo != null) {
            val playItem = playInfo.playItem
            if (playItem != null) {
                val streamType = playItem.streamType
                if (streamType.contains("_hfr120") && ModeManager.isFullScreen(playerContext)) {
                    setHfrAnimationState(true)
                } else {
                    setHfrAnimationState(false)
                }
            }
        }
    }

    private fun setHfrAnimationState(open: Boolean) {
        // On any other brand this does nothing. A missing class, a missing method or an invocation
        // error is caught and only logged, so callers never see an exception.
        if (Build.BRAND == "HUAWEI") {
            try {
                val reflectClass = Class.forName("com.huawei.hwaps.HwApsManagerEx")
                // The third parameter has to be the primitive int type, because a boxed Integer
                // would not match the method lookup.
                val method = reflectClass.getMethod("setViewAnimationState", String::class.java, String::class.java, Int::class.javaPrimitiveType)
                val state: Int = if (open) 1 else 0
                AxpLog.loge("Hw120HzModule", "setViewAnimationState state=$state")
                method.invoke(null, "com.youku.phone", "TARGET_FPS_120HZ", state)
            } catch (e: Exception) {
                AxpLog.loge("Hw120HzModule", Log.getStackTraceString(e))
            }
        }
    }
}
