/*
 * Logging helpers for the subtitle skin module under the SubtitleSkinModule tag, plus a list
 * search with a fallback.
 */
package com.youku.player.plugins.subtitle.skin

import com.youku.player.plugins.playercore.PlayerLog
import com.youku.playerservice.axp.utils.AxpLog

fun<T> List<T>.findFirstMatch(match: (T) -> Boolean): T {
    return this.findFirst(match)
}

fun logId(content: String) {
    logWithSessionId(content)
}

fun log(msg: String) {
    PlayerLog.debug("SubtitleSkinModule", msg)
}

private fun logWithSessionId(content: String) {
    AxpLog.loge("SubtitleSkinModule", content)
}

// Falls back to the last element when nothing matches.
private fun<T> List<T>.findFirst(match: (T) -> Boolean): T {
    // On an empty list, last() throws NoSuchElementException.
    return this.firstOrNull(match) ?: this.last()
}
