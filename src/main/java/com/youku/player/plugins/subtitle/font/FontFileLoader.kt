/*
 * Ensures every listed font file exists on disk, downloading only the missing ones through a
 * FontLoadTask and reporting success, or the failure code and data, to callback.
 */
package com.youku.player.plugins.subtitle.font

import android.content.Context
import com.youku.player.plugins.subtitle.exts.FontFile
import java.io.File

internal fun load(
    context: Context,
    fontFileList: List<FontFile>,
    loading: () -> Unit,
    callback: (Boolean, Int, Map<String, Any?>?) -> Unit,
) {
    val needDownloadList = fontFileList.filter { !File(it.fontPath).exists() }
    if (needDownloadList.isEmpty()) {
        callback(true, 0, null)
        return
    }
    val task = FontLoadTask(context, needDownloadList)
    // loading runs only when at least one file must be downloaded, just before the task starts.
    loading()
    task.start3 { _, success, code, map ->
        if (success) {
            callback(true, 0, null)
        } else {
            callback(false, code, map)
        }
    }
}
