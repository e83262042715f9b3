/*
 * Pairs a subtitle font size in dp with its scale factor.
 */
package com.youku.player.plugins.subtitle.font

data class DpScaleConfig(private val dp: Float, val scale: Float) {
    fun getDp(): Float = dp

    override fun toString(): String = "Config(dp=$dp, scale=$scale)"
}
