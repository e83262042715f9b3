/*
 * Reads subtitle skin fields from a NameCodePair's "data" JSON object and builds a copy of that
 * object whose image and font entries point at local cache files. Missing data gives empty strings
 * or null rather than errors. Local paths come from the shared cache resolver under the
 * subtitle-skin folder.
 */
package com.youku.player.plugins.subtitle.exts

import android.content.Context
import com.youku.oneplayer.videoinfo.NameCodePair
import com.youku.player.plugins.subtitle.c.resolveCachePath
import org.json.JSONArray
import org.json.JSONObject

val NameCodePair.isSvip: Boolean get() = this["payType"] == "svip"
val NameCodePair.code: String get() = this.getCode()
val NameCodePair.isOrigin: Boolean get() = getCode() == "origin"

/**
 * Yields "" when "data" is absent or not a JSONObject. The same holds for the three image getters
 * below.
 */
val NameCodePair.font: String get() = (this["data"] as? JSONObject)?.optString("font") ?: ""
val NameCodePair.leftImg: String get() = (this["data"] as? JSONObject)?.optString("leftImg") ?: ""
val NameCodePair.rightImg: String get() = (this["data"] as? JSONObject)?.optString("rightImg") ?: ""
val NameCodePair.maskingImg: String get() = (this["data"] as? JSONObject)?.optString("maskingImg") ?: ""
val NameCodePair.middleImgs: Array<String>?
    get() = (this["data"] as? JSONObject)?.optJSONArray("middleImgList")?.run {
        Array(this.length()) { this.optString(it) }
    }

// 包含字体及皮肤资源全部图片
val NameCodePair.allImgs: Array<String> get() = arrayOf(font, leftImg, rightImg, maskingImg).plus(middleImgs ?: emptyArray())


fun JSONObject.putIfNotNull(key: String, value: Any?) {
    value?.let { this.put(key, it) }
}

/**
 * Works on a copy made by a string round trip, so the pair's own data is left unchanged. Any key
 * whose local path resolves to null keeps its remote value. Any exception returns null.
 */
fun NameCodePair.localSkinFile(context: Context): String? = try {
    (this["data"] as? JSONObject)?.run { JSONObject(this.toString()) }?.also { json ->
        json.putIfNotNull("font", localPath(context, font))
        json.putIfNotNull("leftImg", localPath(context, leftImg))
        json.putIfNotNull("rightImg", localPath(context, rightImg))
        json.putIfNotNull("maskingImg", localPath(context, maskingImg))
        middleImgs?.let { srcList ->
            val dstList = srcList.map { localPath(context, it) }
            json.put("middleImgList", JSONArray(dstList))
        }
    }?.toString()
} catch (e: Exception) {
    null
}

fun localPath(context: Context, path: String?): String? {
    return resolveCachePath(context, "subtitle-skin", path)
}
