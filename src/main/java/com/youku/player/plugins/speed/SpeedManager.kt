/*
 * Builds the list of playback speeds offered for a given quality: speeds come from a
 * comma-separated remote config, are capped by a per-quality maximum read from a JSON config, and
 * are then cut to the first seven. getSpeedOptions runs both lookups on every call. getMaxSpeed
 * takes its last entry, so it equals the largest speed only when the configured list is ascending.
 */
package com.youku.player.plugins.speed

import android.util.Log
import com.alibaba.fastjson.JSON
import com.youku.media.arch.instruments.ConfigFetcher
import com.youku.playerservice.axp.utils.AxpLog
import com.youku.toolkit.util.ParseUtils

object SpeedManager {
    private var cachedSpeeds: List<Double>? = null
    private var cachedConfig: String? = null

    private fun loadSpeedList(): List<Double>? {
        try {
            val newConfig = ConfigFetcher.getInstance().getConfig("player_ability", "play_speed", "0.5,0.75,1.0,1.25,1.5,2.0,3.0,4.0")
            if (!newConfig.isNullOrEmpty() && newConfig == cachedConfig && cachedSpeeds.isNullOrEmpty()) {
                return cachedSpeeds
            }
            cachedConfig = newConfig
            // Unparseable entries are dropped and duplicates are removed in first-seen order, so
            // "1.0,abc,1.0,2" yields [1.0, 2.0]. If an exception is thrown, the previous cache
            // stays in place.
            cachedSpeeds = newConfig.split(",").mapNotNull { it.toDoubleOrNull() }.distinct().toCollection(ArrayList())
        } catch (e: Throwable) {
            AxpLog.loge("SpeedManager", Log.getStackTraceString(e))
        }
        return cachedSpeeds
    }

    fun limitSpeeds(speeds: List<Double>): List<Double> {
        return if (speeds.size > 7) {
            speeds.subList(0, 7)
        } else {
            speeds
        }
    }

    private fun parseQualityMaxSpeed(quality: String?, defaultSpeed: Double = 4.0): Double {
        try {
            val qualityMaxSpeedConfig =
                ConfigFetcher.getInstance().getConfig("play_speed_control", "ordered_quality_max", "{}")
            val qualityMaxSpeedMap = JSON.parseObject(qualityMaxSpeedConfig)
            // Each JSON key that occurs as a substring of quality contributes a cap, and the
            // smallest cap wins. For example, {"1080":2.0,"4K":1.5} with quality "4K1080" gives
            // 1.5. No matching key or a null quality gives defaultSpeed.
            return qualityMaxSpeedMap.filterKeys { quality?.contains(it) == true }
                .map { it.value.toString().toDoubleOrNull() ?: defaultSpeed }
                .minOrNull() ?: defaultSpeed
        } catch (e: Throwable) {
            AxpLog.loge("SpeedManager", Log.getStackTraceString(e))
        }
        return defaultSpeed
    }

    fun getMaxSpeed(quality: String?): Double {
        return getSpeedOptions(quality).lastOrNull() ?: 4.0
    }

    fun getMinSpeed(): Double {
        return ParseUtils.parseDouble(ConfigFetcher.getInstance().getConfig("play_speed_control", "min_speed", null), 0.5)
    }

    fun getSpeedOptions(quality: String?): List<Double> {
        val speeds = loadSpeedList()
        val maxSpeed = parseQualityMaxSpeed(quality)
        return speeds?.filter { it <= maxSpeed }.let { limitSpeeds(it ?: ArrayList()) }
    }
}
