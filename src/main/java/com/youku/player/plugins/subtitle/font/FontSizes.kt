/*
 * Maps a subtitle size index and screen mode to a dp size and scale factor, using the pad or phone
 * table according to DeviceInfoProvider. Both tables start with built-in values, and the setters
 * can replace them, which changes every later lookup. computeFontSize takes the full-screen dp for
 * an index and scales it up with the video's resolution.
 */
package com.youku.player.plugins.subtitle.font

import com.youku.middlewareservice.provider.info.DeviceInfoProvider
import com.youku.playerservice.axp.utils.AxpLog
import kotlin.math.sqrt

object FontSizes {

    /**
     * Neither default set gives a vertical group, so vertical mode uses the small values.
     */
    private var phoneSet: DeviceFontSet = DeviceFontSet(
        small = FontScaleSet(
            little = DpScaleConfig(14F, 0.63F),
            medium = DpScaleConfig(16F, 0.72F),
            large = DpScaleConfig(18F, 0.83F),
        ),
        full = FontScaleSet(
            little = DpScaleConfig(18F, 0.83F),
            medium = DpScaleConfig(22F, 1.00F),
            large = DpScaleConfig(26F, 1.20F),
        ),
    )

    private var padSet: DeviceFontSet = DeviceFontSet(
        small = FontScaleSet(
            little = DpScaleConfig(18F, 0.83F),
            medium = DpScaleConfig(22F, 1.00F),
            large = DpScaleConfig(26F, 1.20F),
        ),
        full = FontScaleSet(
            little = DpScaleConfig(24F, 1.10F),
            medium = DpScaleConfig(28F, 1.27F),
            large = DpScaleConfig(32F, 1.45F),
        ),
    )

    fun setPhoneSet(fontSet: DeviceFontSet) {
        phoneSet = fontSet
    }

    fun setPadSet(fontSet: DeviceFontSet) {
        padSet = fontSet
    }

    fun getFontConfig(curFontSizeIndex: Int, curFontSizeMode: Int): DpScaleConfig {
        val deviceFontSet = if (DeviceInfoProvider.isPad()) padSet else phoneSet
        // mode: 0 small, 1 full, 2 vertical
        val fontScaleSet = when (curFontSizeMode) {
            // An unknown mode falls back to small, and an unknown index falls back to medium.
            0 -> deviceFontSet.getSmall()
            1 -> deviceFontSet.getFull()
            2 -> deviceFontSet.getVertical()
            else -> deviceFontSet.getSmall()
        }
        // index: 1 little, 2 medium, 3 large
        val dpScaleConfig = when (curFontSizeIndex) {
            1 -> fontScaleSet.getLittle()
            2 -> fontScaleSet.getMedium()
            3 -> fontScaleSet.getLarge()
            else -> fontScaleSet.getMedium()
        }
        AxpLog.loge("FontSizeConfig", "getFontSizeConfig config=$dpScaleConfig")
        return dpScaleConfig;
    }

    fun getFontDp(curFontSizeIndex: Int, curFontSizeMode: Int): Float {
        return getFontConfig(curFontSizeIndex, curFontSizeMode).getDp()
    }

    fun getFontScale(curFontSizeIndex: Int, curFontSizeMode: Int): Float {
        return getFontConfig(curFontSizeIndex, curFontSizeMode).scale
    }

    fun computeFontSize(curFontSizeIndex: Int, videoWidth: Int, videoHeight: Int): Float {
        // Mode 1 is fixed here, so the full-screen table always gives the base size.
        val size = getFontDp(curFontSizeIndex, 1)
        if (size <= 0f || videoWidth <= 0 || videoHeight <= 0) {
            // A non-positive size, width or height returns a fixed 12.
            return 12f
        }
        // scales the full-screen size by the video's area against a 640x360 reference
        val userFontSize = 640.0 * 360
        val videoSize = videoWidth * videoHeight
        // For a 1280x720 video at index 2 on a phone, sqrt(921600)/sqrt(230400) = 2, and 2 × 22 =
        // 44.
        val originSize = sqrt(videoSize.toDouble()) / sqrt(userFontSize) * size
        // The added 0.5 raises the value without rounding it, so 44 becomes 44.5.
        return originSize.toFloat() + 0.5f
    }
}
