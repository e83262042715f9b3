/*
 * Joins key=value pairs from PlayInfo, each followed by the delimiter and skipping null values,
 * hands the string to the callback only when it is non-empty, and returns it either way.
 */
package com.youku.axp.egg

import com.youku.playerservice.playinfo.PlayInfo

object KeyValueJoiner {

    fun join(
        playInfo: PlayInfo,
        keys: Array<out String>,
        delimiters: String,
        callback: (String) -> Unit
    ): String {
        var result = ""
        for (key in keys) {
            val v = playInfo.getString(key, null)
            if (v != null) {
                result += "$key=$v$delimiters"
            }
        }
        if (result.isNotEmpty()) {
            // 回调
            callback(result)
        }
        return result
    }
}
