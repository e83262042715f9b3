/*
 * Downloads a batch of font files as one DownloadTask2, keyed by the hash of the file list and
 * given FontTaskRegistry's shared cache. Each file that has a URL gets its own XcdnDownloadTask,
 * and all of these share one LruCache. A success finishes the batch only when that cache is empty,
 * and any single failure fails the batch with that file's code and data.
 */
package com.youku.player.plugins.subtitle.font

import android.content.Context
import android.text.TextUtils
import android.util.LruCache
import com.youku.player.plugins.subtitle.a.DownloadTask2
import com.youku.player.plugins.subtitle.a.XcdnDownloadTask
import com.youku.player.plugins.subtitle.exts.FontFile

internal class FontLoadTask(
    private val mContext: Context,
    private val files: List<FontFile>,
) : DownloadTask2(FontTaskRegistry.getTasks(), files.hashCode().toString()) {

    private val cache = LruCache<String, DownloadTask2>(100)

    override fun start3(function: ((DownloadTask2, Boolean, Int, Map<String, Any?>?) -> Unit)?) {
        super.start3(function)
        var started = false
        files.forEach { file ->
            val url = file.fontUrl
            val path = file.fontPath
            // Files without a URL are skipped; if every file is skipped, the task finishes at
            // once.
            if (TextUtils.isEmpty(url)) {
                return@forEach
            }
            started = true
            XcdnDownloadTask(mContext, url, path, cache).start3 { _, success, code, data ->
                if (success) {
                    // Completion is judged by the shared cache's size, not by counting finished
                    // files.
                    if (cache.size() == 0) {
                        finish()
                    }
                } else {
                    fail(code, data)
                }
            }
        }
        if (!started) {
            finish()
        }
    }
}
