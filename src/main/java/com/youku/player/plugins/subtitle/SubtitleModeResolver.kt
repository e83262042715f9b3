/*
 * Resolves and stores the subtitle font size mode for a video, choosing where it is stored from
 * the video's subtitle mode. For OCR videos, the value is kept per show in an in-memory LruCache
 * of at most 50 entries. That cache is loaded lazily from SharedPreferences and written back there
 * as a JSON array of objects with playId and font_size_mode fields. Every other mode reads and
 * writes the single value held by SubtitleSettings. OCR and ELDER reads accept only 2 or 3 and
 * fall back to 2, while other modes return the stored value unchanged.
 */
package com.youku.player.plugins.subtitle

import android.content.Context
import android.text.TextUtils
import android.util.LruCache
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.youku.oneplayer.videoinfo.OPVideoInfo
import com.youku.player.plugins.subtitle.exts.SubtitleMode
import com.youku.player.plugins.subtitle.exts.mode

object SubtitleModeResolver {
    private const val CACHE_NAME_OCR = "axp_subtitle_enable_config_ocr"
    private const val CACHE_NAME_OCR_KEY_JSON_ARRAY = "jsonArray"
    private const val CACHE_NAME_OCR_MAX_SIZE = 50

    // OCR subtitles keep their font size mode per show; the cache is persisted as a JSON array.
    private var modeCache: LruCache<String, Int>? = null

    @SubtitleModeDef
    fun getSubtitleMode(context: Context, videoInfo: OPVideoInfo): Int {
        return when (videoInfo.mode) {
            SubtitleMode.OCR -> {
                val defaultMode = 2

                // The cache key is the showId, or the playId when showId is null or empty;
                // setSubtitleMode derives it the same way, so reads and writes hit the same entry.
                val showId = if (TextUtils.isEmpty(videoInfo.showId)) videoInfo.playId else videoInfo.showId
                val fontSizeMode = getCachedMode(context, showId, defaultMode)
                // A cached value other than 2 or 3, for example a stored 1 or a 0 read from an
                // entry without font_size_mode, falls back to 2.
                if (fontSizeMode == 3 || fontSizeMode == 2)
                    fontSizeMode
                else
                    defaultMode
            }
            SubtitleMode.ELDER -> {
                val defaultMode = 2

                // ELDER reads the same global setting as the other non-OCR modes but only accepts
                // 2 or 3 from it.
                val fontSizeMode = SubtitleSettings.getFontSizeMode(context)
                if (fontSizeMode == 3 || fontSizeMode == 2)
                    fontSizeMode
                else
                    defaultMode
            }
            else -> {
                SubtitleSettings.getFontSizeMode(context)
            }
        }
    }

    fun setSubtitleMode(context: Context, videoInfo: OPVideoInfo, @SubtitleModeDef mode: Int) {
        when (videoInfo.mode) {
            SubtitleMode.OCR -> {
                val showId = if (TextUtils.isEmpty(videoInfo.showId)) videoInfo.playId else videoInfo.showId
                cacheMode(context, mode, showId)
            }
            else -> {
                // ELDER and every other non-OCR mode write this one global setting.
                SubtitleSettings.setFontSizeMode(context, mode)
            }
        }
    }


    @SubtitleModeDef
    private fun getCachedMode(context: Context, key: String, @SubtitleModeDef defValue: Int): Int {
        // If nothing is stored or the stored text fails to parse, modeCache stays null and the
        // load is tried again on the next call.
        if (modeCache == null) {
            modeCache = loadModeCache(context)
        }
        modeCache?.let {
            val ocrSubtitleMode = it.get(key)
            return ocrSubtitleMode ?: defValue
        }
        return defValue
    }

    private fun cacheMode(context: Context, @SubtitleModeDef value: Int, key: String) {
        if (modeCache == null) {
            modeCache = loadModeCache(context)
        }
        if (modeCache == null) {
            // With nothing stored yet, a fresh empty cache is created so that the first OCR write
            // is kept.
            modeCache = LruCache(CACHE_NAME_OCR_MAX_SIZE)
        }
        modeCache?.put(key, value)

        modeCache?.let {
            // Each write persists the whole cache, so storage never holds more than 50 shows and
            // the least recently used one drops out first.
            saveModeCache(context, it)
        }
    }


    private fun loadModeCache(context: Context): LruCache<String, Int>? {
        val sp = context.getSharedPreferences(CACHE_NAME_OCR, Context.MODE_PRIVATE)
        val jsonArrayString = sp.getString(CACHE_NAME_OCR_KEY_JSON_ARRAY, null)
        if (!TextUtils.isEmpty(jsonArrayString)) {
            return parseModeCache(jsonArrayString)
        }
        return null
    }

    private fun saveModeCache(context: Context, cache: LruCache<String, Int>) {
        val jsonArray = serializeModeCache(cache)
        // An empty array is never written, so storage keeps its previous text rather than being
        // cleared.
        if (jsonArray != null && !jsonArray.isEmpty()) {
            val sp = context.getSharedPreferences(CACHE_NAME_OCR, Context.MODE_PRIVATE)
            sp.edit().putString(CACHE_NAME_OCR_KEY_JSON_ARRAY, jsonArray.toString()).apply()
        }
    }


    private fun parseModeCache(jsonArrayString: String?): LruCache<String, Int>? {
        try {
            val jsonArray = JSON.parseArray(jsonArrayString)
            val lruCache = LruCache<String, Int>(CACHE_NAME_OCR_MAX_SIZE)
            // Entries are put in array order, so the last element becomes the most recently used
            // one.
            for (i in 0 until jsonArray.size) {
                val obj = jsonArray.getJSONObject(i)
                lruCache.put(obj.getString("playId"), obj.getIntValue("font_size_mode"))
            }
            return lruCache
        } catch (e: Exception) {
            // A malformed stored cache is treated as absent.
        }
        return null
    }

    private fun serializeModeCache(cache: LruCache<String, Int>): JSONArray? {
        try {
            val jsonArray = JSONArray()
            // snapshot lists entries from least to most recently used, so reloading them in array
            // order restores the same recency.
            val snapshot = cache.snapshot()
            snapshot.forEach {
                val obj = JSONObject()
                obj["playId"] = it.key
                obj["font_size_mode"] = it.value
                jsonArray.add(obj)
            }
            return jsonArray
        } catch (e: Exception) {
            // Serialization failure leaves the stored cache untouched.
        }
        return null
    }
}
