/*
 * Reads named playback properties as strings from a PlayInfo. It prefers values derived from the
 * current play item and its selected stream, and falls back to the play info response. get is the
 * single public entry point; the private lookups treat a few property names specially and
 * otherwise delegate to generic string getters on the item or the response extras.
 */
package com.youku.playerservice.playinfo

import android.text.TextUtils
import com.youku.playerservice.axp.item.StreamInfo
import com.youku.playerservice.axp.item.VodItem
import com.youku.playerservice.axp.utils.FormatUtil

/**
 * Wrapper for commonly used item from PlayInfo
 */
class PlayInfoReader(private val playInfo: PlayInfo) {
    // Looks the key up in the play item first, then in the play info response
    operator fun get(key: String): String? {
        val fromPlayItem: String? = getFromPlayItem(key)
        // A null or empty value from the play item counts as absent, so the response is consulted
        // instead.
        return if (!TextUtils.isEmpty(fromPlayItem)) {
            fromPlayItem
        } else getFromPlayInfoResponse(key)
    }

    private fun getFromPlayItem(property: String): String? {
        val playItem = playInfo.playItem ?: return null
        // Only a VodItem supplies a stream, and in audio mode its switch stream is preferred when
        // non-null. For other items streamInfo is null, so each branch below falls back to the
        // play item's own field.
        val streamInfo: StreamInfo? = when (playItem) {
            is VodItem -> if (playInfo.isAudioMode) {
                playItem.getSwitchStream() ?: playItem.stream
            } else {
                playItem.stream
            }
            else -> null
        }
        if (TextUtils.equals(property, "fileFormat")) {
            return streamInfo?.playFormat?.statistics ?: playItem.format.statistics
        } else if (TextUtils.equals(property, "videoFormat")) {
            return streamInfo?.quality?.titleForUps ?: playItem.videoFormat
        } else if (TextUtils.equals(property, "streamType")) {
            return streamInfo?.streamType ?: playItem.getStreamType()
        } else if (TextUtils.equals(property, "playQuality")) {
            return streamInfo?.quality?.toString() ?: playItem.quality?.toString()
        } else if (TextUtils.equals(property, "codec")) {
            return (streamInfo?.codec?.value ?: playItem.codec?.value)?.toString()
        } else if (TextUtils.equals(property, "fps")) {
            return playItem.bitrate.toString()
        } else if (TextUtils.equals(property, "drmType") && playItem is VodItem) {
            return playItem.stream.drmType
        }
        return playItem.getString(property, null)
    }

    private fun getFromPlayInfoResponse(property: String): String? =
        if ("idens" == property) {
            playInfo.extendedPlayInfo?.urlPlayInfo?.videoInfo?.user?.idens?.run {
                FormatUtil.joinElements(this, LongToStringConverter)
            }
        } else if ("trial" == property) {
            playInfo.extendedPlayInfo?.urlPlayInfo?.videoInfo?.trial?.time
        } else playInfo.playInfo?.getExtraString(property, null)

    object LongToStringConverter : FormatUtil.Callable<Long?> {
        // A null element becomes the text "null" through Kotlin's nullable toString.
        override fun call(o: Long?): String {
            return o.toString()
        }
    }
}
