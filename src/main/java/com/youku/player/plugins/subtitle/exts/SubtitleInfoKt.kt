package com.youku.player.plugins.subtitle.exts

import android.content.Context
import com.youku.middlewareservice.provider.youku.mode.ElderModeProviderProxy
import com.youku.oneplayer.videoinfo.OPVideoInfo
import com.youku.player.plugins.subtitle.c.getSubtitleFontPath
import com.youku.toolkit.util.ParseUtils
import com.youku.upsplayer.module.VideoInfo

/**
 * Reads the cached VideoInfo when a cache exists, otherwise the live one. It yields false when
 * either the info or its flag is missing.
 */
val OPVideoInfo.isCoverSubtitle: Boolean
    get() = (if (hasCache()) this.getProperty("cacheVideoInfo") as? VideoInfo else this.upsVideoInfo)?.run { this.controller?.cover_subtitle } ?: false

// 获取当前字幕展示类型
val OPVideoInfo?.mode: SubtitleMode
    get() = if (ElderModeProviderProxy.isElderMode()) {
        SubtitleMode.ELDER
    } else {
        if (this != null && this.isCoverSubtitle) SubtitleMode.OCR else SubtitleMode.DEFAULT
    }

/**
 * A missing or non-string property is treated as "0". Unparsable text also gives 0.
 */
val OPVideoInfo.renderType: Int get() = ParseUtils.parseInt(getProperty("videoRenderType") as? String ?: "0", 0)
val OPVideoInfo.hasStyleOpen: Boolean get() = upsVideoInfo?.run { this.show?.subtitle_features?.contains("st_style_open") } ?: false
/**
 * Returns null when there is no show or subtitle list. An unresolved font path becomes "".
 */
fun OPVideoInfo.subtitleFonts(context: Context): List<FontFile>? = upsVideoInfo?.run { this.show?.subtitles }?.map { json ->
    val name = json.getString("font_name") ?: ""
    val url = json.getString("font_file_url") ?: ""
    val path = getSubtitleFontPath(context, url) ?: ""
    FontFile(name, url, path)
}
