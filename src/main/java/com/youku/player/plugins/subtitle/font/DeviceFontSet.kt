/*
 * Holds the small, full and vertical FontScaleSet groups for one device class; if vertical is not
 * given, it reuses small.
 */
package com.youku.player.plugins.subtitle.font

data class DeviceFontSet(
    private val small: FontScaleSet,
    private val full: FontScaleSet,
    private val vertical: FontScaleSet = small,
) {
    fun getSmall(): FontScaleSet = small
    fun getFull(): FontScaleSet = full
    fun getVertical(): FontScaleSet = vertical

    override fun toString(): String = "Device(small=$small, full=$full, vertical=$vertical)"
}
