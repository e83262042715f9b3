/*
 * Remembers which skin was chosen for each show and persists the history as a JSON array string in
 * SharedPreferences, keeping at most 50 records. The parsed history is cached process-wide in
 * records, loaded lazily by whichever public function runs first. recordSkin refreshes or creates
 * a record stamped with the current time, saves it, then caches it. findSkinId reads the same
 * list, which addRecord keeps newest first.
 */
package com.youku.player.plugins.subtitle.skin

import android.content.Context
import com.alibaba.fastjson.JSONObject

private const val SP_NAME = "axp_subtitle_skin_config"
private const val SP_KEY = "jsonArray"
private const val MAX_SIZE = 50

private var records: SubtitleSkinRecords? = null

fun recordSkin(context: Context, showId: String, skinId: String) {
    val store = records ?: loadSkinHistory(context)
    val jsonObject = store.findRecord(showId, skinId)
    // The existing object is re-stamped and re-added, so it moves to the front of the list instead
    // of becoming a duplicate.
    if (jsonObject != null) {
        jsonObject.put("time", System.currentTimeMillis())
        store.addRecord(jsonObject)
    } else {
        val newJsonObject = JSONObject()
        newJsonObject["showId"] = showId
        newJsonObject["skinId"] = skinId
        newJsonObject["time"] = System.currentTimeMillis()
        store.addRecord(newJsonObject)
    }
    saveSkinHistory(context, store)
    records = store
}

fun findSkinId(context: Context, showId: String, skins: List<String>): String? {
    if (records == null) {
        records = loadSkinHistory(context)
    }
    // For example, with records for skins A (newer) and B for one show and skins = [B], B is
    // returned, because A is not an allowed skin.
    return records?.findRecordBy {
        it.getString("showId") == showId && skins.contains(it.getString("skinId"))
    }?.getString("skinId")
}

private fun loadSkinHistory(context: Context): SubtitleSkinRecords {
    val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    val jsonArrayString = sp.getString(SP_KEY, null)
    return SubtitleSkinRecords(MAX_SIZE, jsonArrayString)
}

private fun saveSkinHistory(context: Context, records: SubtitleSkinRecords) {
    // If serialisation returns null, nothing is written and the stored string stays as it was.
    records.toJsonString()?.let {
        val editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
        editor.putString(SP_KEY, it)
        editor.apply()
    }
}
