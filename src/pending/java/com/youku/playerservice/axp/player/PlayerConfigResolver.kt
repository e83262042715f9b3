/*
 * Maps a player configuration key to a string value read from device, app or user settings,
 * falling back to the caller's default for any key it does not recognize.
 */
package com.youku.playerservice.axp.player

import android.content.Context
import com.youku.playerservice.axp.drm.ProvisionAuthenticator
import com.youku.player.plugins.playercore.util.FpsSettings
import com.youku.playerservice.axp.utils.ApsUtil
import com.youku.playerservice.axp.utils.DeviceCapabilityUtils
import com.youku.playerservice.axp.utils.DeviceStateUtil
import com.youku.playerservice.axp.utils.SubtitleEnhanceUtils

/**
 * Boolean checks come back as "1" or "0", except the 4K check, which yields null instead of "0";
 * defaultValue is used only for keys not listed below.
 */
fun resolveConfigValue(context: Context, key: String, defaultValue: String?) : String? {
    return when(key){
        "ipStackType" -> "${anet.channel.util.g_2.P()}"
        "appMode" -> DeviceStateUtil.getAppMode()
        "enablePlayPerformance" -> if(ApsUtil.isPlayPerformanceEnabled())"1" else "0"
        "drm_support" -> "${ProvisionAuthenticator.getDrmSupportBits()}"
        "isSupport4K" -> return if(DeviceCapabilityUtils.isH265For4kSupported()) "1" else null
        "userMaxFPS" -> "${FpsSettings.getMaxFps(context)}"
        "userSubtitleSwitch" -> {
            val status = SubtitleEnhanceUtils.getSubtitleEnhanceStatus(context)
            // A status of -1 is reported as an empty string, not "-1".
            if(status == -1) "" else "$status"
        }
        else -> defaultValue
    }
}
