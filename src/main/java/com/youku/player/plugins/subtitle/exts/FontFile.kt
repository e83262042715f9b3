package com.youku.player.plugins.subtitle.exts

/**
 * 字幕字体
 */
data class FontFile(val fontName: String, val fontUrl: String, val fontPath: String)
