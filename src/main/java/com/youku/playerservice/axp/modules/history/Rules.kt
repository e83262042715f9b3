/*
 * Decides whether a play-history item is held back from upload. Each check returns a pair whose
 * first value is true when the item is blocked and whose second value is the reason text. Dirty
 * items skip all checks and are never blocked. Clean items go through the scene check and then a
 * video-type whitelist read from remote config.
 */
package com.youku.playerservice.axp.modules.history

import com.youku.media.arch.instruments.ConfigFetcher
import com.youku.playhistory.data.PlayHistoryItem

/**
 * 判定该 UploadInfo 是否上报
 */
fun checkUploadRule(cachedScene: String?, uploadInfo: PlayHistoryItem): Pair<Boolean, String?> {
    //强制上传的直接上传
    if (uploadInfo.isDirty) return Pair(false, "强制上传")
    // The second check in checkHistoryRule runs for every scene, so items on scene 1 that pass the
    // first check still face the whitelist.
    return checkHistoryRule(cachedScene, uploadInfo.videoType)
}

fun PlayHistoryItem.describeUploadInfo() = "{videoId=${videoId} showId=${showId} title=${info?.displayTitle ?: title} videoType=${videoType}}"

fun checkHistoryRule(cachedScene: String?, videoType: String?): Pair<Boolean, String?> {
    //cachedScene=1的情况下非正片不存历史，视频类型为空时不拦截
    if(cachedScene == "1" && videoType != null && videoType != "正片") return Pair(true, "播放页非正片，不存历史")

    //非白名单的videoType不上传
    val videoTypes = getVideoTypes()
    // A null videoType passes both checks, while any non-null type missing from the list is
    // blocked with its name appended to the reason.
    if(videoType != null && !videoTypes.contains(videoType)) return Pair(true, "异常类型" + videoType)

    return Pair(false, null)
}

private fun getVideoTypes(): List<String>{
    try {
        val raw = ConfigFetcher.getInstance().getConfig("play_history", "video_types", "正片,剧集看点,花絮,独家策划,粉丝饭制,MV")
        // The raw string is split on commas only, with no trimming, so spaces in a config entry
        // become part of the type name.
        return raw.split(",")
    } catch (e: Exception) {
        return listOf("正片", "剧集看点", "花絮", "独家策划", "粉丝饭制", "MV")
    }
}
