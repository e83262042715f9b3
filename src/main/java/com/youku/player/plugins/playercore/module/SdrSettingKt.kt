/*
 * These public functions wrap the SDR setting's storage and remote config. The on/off choice is
 * kept as an int in a private SharedPreferences file. The panel title, subtitle and a device-level
 * disable flag are read from ConfigFetcher namespaces.
 */
package com.youku.player.plugins.playercore.module

import android.content.Context
import com.youku.media.arch.instruments.ConfigFetcher

/**
 * SDR 超动态显示设置的相关操作
 */

fun isSdrOpen(context: Context): Boolean {
    return checkSdrOpen(context)
}

/** 设置面板标题 */
fun readSdrSettingTitle(): String {
    return fetchSdrSettingTitle()
}

/** 设置面板副标题 */
fun readSdrSettingSubtitle(): String {
    return fetchSdrSettingSubtitle()
}

fun setSdrEnabled(context: Context, enabled: Boolean) {
    saveSdrSetting(context, enabled)
}

fun isSdrDisabledByDevice(): Boolean {
    return fetchSdrDeviceDisabled()
}

// SharedPreferences获取&存储
private const val SP_KEY_SDR = "axp_sdr_setting"

private fun saveSdrSetting(context: Context, enabled: Boolean) {
    val sp = context.getSharedPreferences(SP_KEY_SDR, Context.MODE_PRIVATE)
    sp.edit().apply {
        // Stored as 1 or 0. apply writes to disk asynchronously, but an immediate read still sees
        // the new in-memory value.
        putInt("open", if (enabled) 1 else 0)
        apply()
    }
}

private fun getSdrSetting(context: Context): Int {
    val sp = context.getSharedPreferences(SP_KEY_SDR, Context.MODE_PRIVATE)
    // Defaults to 1, so the setting reads as open until the user saves false.
    return sp.getInt("open", 1)
}

private fun checkSdrOpen(context: Context): Boolean {
    return getSdrSetting(context) > 0
}

// ConfigFetcher获取配置
private const val SDR_SETTING_NAMESPACE = "sdr_setting_config"
private const val SDR_DEVICE_NAMESPACE = "sdr_device_config"

private fun fetchSdrSettingTitle(): String {
    return ConfigFetcher.getInstance().getConfig(SDR_SETTING_NAMESPACE, "SDRPlusSettingTitle", "超动态显示")
}

private fun fetchSdrSettingSubtitle(): String {
    return ConfigFetcher.getInstance().getConfig(
        SDR_SETTING_NAMESPACE,
        "SDRPlusSettingSubtitle",
        "播放高清视频时，使用AI呈现更大的亮度范围，明暗对比更加真实。"
    )
}

/**
 * Only the exact string "1" disables the setting. A missing key or any thrown exception counts as
 * not disabled.
 */
private fun fetchSdrDeviceDisabled(): Boolean {
    return try {
        "1" == ConfigFetcher.getInstance().getConfig(SDR_DEVICE_NAMESPACE, "disable", null)
    } catch (ex: Exception) {
        false
    }
}
