/*
 * Groups the little, medium and large DpScaleConfig choices for one screen mode; FontSizes picks
 * one by size index.
 */
package com.youku.player.plugins.subtitle.font

data class FontScaleSet(
    private val little: DpScaleConfig,
    private val medium: DpScaleConfig,
    private val large: DpScaleConfig,
) {
    fun getLittle(): DpScaleConfig = little
    fun getMedium(): DpScaleConfig = medium
    fun getLarge(): DpScaleConfig = large

    override fun toString(): String = "Mode(little=$little, medium=$medium, large=$large)"
}
