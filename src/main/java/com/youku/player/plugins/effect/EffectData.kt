/*
 * Holds an effect video URL and its render start time, and derives a cache file path from the URL.
 */
package com.youku.player.plugins.effect

import android.content.Context

/**
 *
 * 全景效果视频信息封装
 * @param videoUrl (视频uri)
 * @param startTimeMs (什么时间开始渲染全景效果)
 */
data class EffectData(val videoUrl: String, val startTimeMs: Long) {

    fun getPath(context: Context): String {
        val path = context.cacheDir.absolutePath + "/effect-video/" + videoUrl.run {
            // With no slash, indexOf gives -1, so subPos is 0 and the whole URL is kept;
            // "videos/a.mp4" becomes "a.mp4".
            val subPos = indexOf("/") + 1
            substring(subPos)
        }
        return path
    }
}
