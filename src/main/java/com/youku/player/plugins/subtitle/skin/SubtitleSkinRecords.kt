/*
 * Holds the skin-choice records as JSON objects, each with showId, skinId and time. They are
 * parsed from a stored JSON array string, kept sorted newest first by time and capped at maxSize.
 * Every read and write of the list synchronizes on the instance, so the shared history object can
 * be used from several threads. toJsonString turns the list back into the string that the history
 * store saves.
 */
package com.youku.player.plugins.subtitle.skin

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

class SubtitleSkinRecords(private val maxSize: Int, jsonStr: String?) {

    // Newest records first.
    private object TimeComparator: Comparator<JSONObject> {
        override fun compare(o1: JSONObject, o2: JSONObject): Int {
            return o2.getLong("time").compareTo(o1.getLong("time"))
        }
    }

    private val records = ArrayList<JSONObject>()

    /**
     * A parse error is swallowed, so the list stays empty or keeps only the objects added before
     * the error.
     */
    init {
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                val jsonArray = JSON.parseArray(jsonStr)
                val size = jsonArray.size
                for (i in 0 until size) {
                    records.add(jsonArray.getJSONObject(i))
                }
            }
        } catch (e: Throwable) {
        }
    }

    fun addRecord(item: JSONObject) {
        synchronized(this) {
            // An updated record may already be in the list.
            records.remove(item)
            records.add(item)
            records.sortWith(TimeComparator)
            // Only one item is added per call, so at most one needs removing. For example, with
            // maxSize 50 the 51st record drops the oldest, which could be the item just added if
            // its time is the smallest.
            if (records.size > maxSize) {
                records.removeLast()
            }
        }
    }

    fun findRecord(showId: String, skinId: String): JSONObject? {
        synchronized(this) {
            return records.find {
                it.getString("showId") == showId && it.getString("skinId") == skinId
            }
        }
    }

    fun findRecordBy(predicate: (JSONObject) -> Boolean): JSONObject? {
        synchronized(this) {
            return records.find(predicate)
        }
    }

    fun toJsonString(): String? {
        return try {
            val jsonArray = JSONArray()
            synchronized(this) {
                for (record in records) {
                    jsonArray.add(record)
                }
            }
            // The array is built under the lock, but the string is produced after the lock is
            // released.
            jsonArray.toString()
        } catch (e: Throwable) {
            return null
        }
    }
}
