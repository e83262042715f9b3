/*
 * Turns a two-level JSON stream-extension map into quality entries and registers each with
 * FpsSettings. registerStreams walks every outer value, each of which must be a JSONObject, then
 * every inner stream object. It skips any stream that lacks codec, quality, colorspace or
 * bitdepth, and the private helpers map quality codes and colorspace text to enums.
 */
package com.youku.playerservice.axp.playinfo.parser

import com.alibaba.fastjson.JSONObject
import com.youku.playerservice.axp.item.Codec
import com.youku.playerservice.axp.item.FpsSettings
import com.youku.playerservice.axp.item.HdrType
import com.youku.playerservice.axp.item.Quality
import com.youku.playerservice.axp.utils.NumberParser

class StreamExtParser(private val streamExt: JSONObject) {
    // Registers a quality entry for every complete stream description in the stream extension
    fun registerStreams() {
        // The outer key is unused, and an outer value that is not a JSONObject makes the cast
        // below throw.
        for ((key1, streams) in streamExt) {
            val streamSet = streams as JSONObject
            for (key2 in streamSet.keys) {
                // Inner values that are not objects are skipped rather than cast.
                val streamJson: JSONObject = streamSet[key2] as? JSONObject ?: continue
                val codec: String = streamJson.getString("codec") ?: continue
                val quality: String = streamJson.getString("quality") ?: continue
                val hdrType: String = streamJson.getString("colorspace") ?: continue
                val bitdepth: String = streamJson.getString("bitdepth") ?: continue
                val qualityObj = parseQuality(quality)
                qualityObj.titleForUps = streamJson.getString("clarity_title")
                val qualityEntry = FpsSettings.QualityEntry(
                    key2, parseQuality(quality),
                    Codec.getCodecByStrValue(codec), parseHdrType(hdrType), NumberParser.parseInt(bitdepth, 8)
                )
                // fastjson's getIntValue yields 0 when fps or resolu is absent.
                qualityEntry.fps = streamJson.getIntValue("fps")
                qualityEntry.resolution = streamJson.getIntValue("resolu")
                FpsSettings.addQualityEntry(qualityEntry)
            }
        }
    }

    private fun parseHdrType(hdrType: String): HdrType {
        var result: HdrType = HdrType.NO_HDR
        // Suffixes are matched ignoring case, e.g. "xx_SDR" gives YK_HDR, "xx_pwsdr" PW_HDR and
        // "xx_hdr" HDR_10; anything else stays NO_HDR.
        if (hdrType.endsWith("_sdr", ignoreCase = true)) {
            result = HdrType.YK_HDR
        } else if (hdrType.endsWith("_pwsdr", ignoreCase = true)) {
            result = HdrType.PW_HDR
        } else if (hdrType.endsWith("_hdr", ignoreCase = true)) {
            result = HdrType.HDR_10
        }
        return result
    }

    private fun parseQuality(quality: String): Quality {
        var result: Quality = Quality.UNKNOWN
        try {
            // A non-numeric code makes toInt throw, and any exception here leaves the result
            // UNKNOWN.
            result = Quality.getQualityByUpsCode(quality.toInt())
        } catch (ignored: Exception) {
        }
        return result
    }
}
