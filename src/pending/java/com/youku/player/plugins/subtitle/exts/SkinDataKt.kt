package com.youku.player.plugins.subtitle.exts

import android.content.Context
import com.youku.oneplayer.videoinfo.NamedCodeHolder
import com.youku.player.plugins.subtitle.c.resolveCachePath
import org.json.JSONArray
import org.json.JSONObject

val NamedCodeHolder.isSvip: Boolean get() = this["payType"] == "svip"
val NamedCodeHolder.code: String get() = this.getCode()
val NamedCodeHolder.isOrigin: Boolean get() = getCode() == "origin"

/**
 * A missing or non-object "data" gives "".
 */
val NamedCodeHolder.font: String get() = (this["data"] as? JSONObject)?.optString("font") ?: ""
val NamedCodeHolder.leftImg: String get() = (this["data"] as? JSONObject)?.optString("leftImg") ?: ""
val NamedCodeHolder.rightImg: String get() = (this["data"] as? JSONObject)?.optString("rightImg") ?: ""
val NamedCodeHolder.maskingImg: String get() = (this["data"] as? JSONObject)?.optString("maskingImg") ?: ""
val NamedCodeHolder.middleImgs: Array<String>?
    get() = (this["data"] as? JSONObject)?.optJSONArray("middleImgList")?.run {
        Array(this.length()) { this.optString(it) }
    }

// 包含字体及皮肤资源全部图片
val NamedCodeHolder.allImgs: Array<String> get() = arrayOf(font, leftImg, rightImg, maskingImg).plus(middleImgs ?: emptyArray())


/**
 * A null value leaves any existing entry untouched.
 */
fun JSONObject.putIfNotNull(key: String, value: Any?) {
    value?.let { this.put(key, it) }
}

/**
 * Works on a copy of "data", so the holder's object is never changed; each image path is pointed
 * into the "subtitle-skin" cache. Null when "data" is absent or any step throws.
 */
fun NamedCodeHolder.localSkinFile(context: Context): String? = try {
    (this["data"] as? JSONObject)?.run { JSONObject(this.toString()) }?.also { json ->
        json.putIfNotNull("font", localPath(context, font))
        json.putIfNotNull("leftImg", localPath(context, leftImg))
        json.putIfNotNull("rightImg", localPath(context, rightImg))
        json.putIfNotNull("maskingImg", localPath(context, maskingImg))
        // Entries keep their order; each is mapped on its own.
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
