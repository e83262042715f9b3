/*
 * Logs under a fixed tag for the play-history module and reads, from remote config in seconds, the
 * minimum play time in milliseconds before an entry is added.
 */
package com.youku.playerservice.axp.modules.history

import com.youku.media.arch.instruments.ConfigFetcher
import com.youku.playerservice.axp.utils.AxpLog
import com.youku.toolkit.util.ParseUtils

private fun log(content: String) = AxpLog.loge("PlayerHistoryModule",content)

/**
 * 记录日志
 */
fun logMessage(message: String) = log(message)

/**
 * 添加时长阀值（毫秒）
 */
fun getMinAddTimeMs() : Int {
    return readMinAddTimeMs()
}

private fun readMinAddTimeMs() : Int {
    val minAddTime = ConfigFetcher.getInstance().getConfig("play_history", "dj_min_add_time_sec", "15")
    // An unparsable config value falls back to 15, so the default yields 15 * 1000 = 15000 ms.
    return ParseUtils.parseInt(minAddTime, 15) * 1000
}
