/*
 * Maps a resource path to a file under a named folder of the app cache directory, and returns null
 * for any result that resolves outside that folder. The font helper fixes that folder to
 * subtitle-font.
 */
package com.youku.player.plugins.subtitle.c

import android.content.Context
import java.io.File
import java.io.IOException

// 解析缓存文件的全路径
fun resolveCachePath(context: Context, rootDir: String, path: String?): String? {
    return path?.let {
        // Everything up to and including the first slash is dropped, so "a/b.ttf" becomes
        // "<cache>/subtitle-font/b.ttf", while a path with no slash is kept whole.
        val cacheRoot = "${context.cacheDir.absolutePath}/$rootDir"
        "$cacheRoot/${it.substring(it.indexOf("/") + 1)}".takeIf { full -> isWithin(File(cacheRoot), File(full)) }
    }
}

private fun isWithin(base: File, target: File): Boolean = try {
    val basePath = base.canonicalPath
    val targetPath = target.canonicalPath
    // The separator suffix keeps a sibling folder such as "subtitle-font2" from matching.
    // Canonical paths catch "..".
    targetPath == basePath || targetPath.startsWith(basePath + File.separator)
} catch (e: IOException) {
    false
}

// 获取字幕字体路径
fun getSubtitleFontPath(context: Context, path: String?): String? {
    return resolveCachePath(context, "subtitle-font", path)
}
