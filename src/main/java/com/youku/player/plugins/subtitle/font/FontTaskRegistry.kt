/*
 * Holds one LruCache of up to 100 DownloadTask2 entries, which every FontLoadTask receives;
 * cancelAll cancels each entry through a snapshot copy.
 */
package com.youku.player.plugins.subtitle.font

import android.util.LruCache
import com.youku.player.plugins.subtitle.a.DownloadTask2

internal object FontTaskRegistry {

    private val tasks = LruCache<String, DownloadTask2>(100)

    fun getTasks(): LruCache<String, DownloadTask2> = tasks

    fun cancelAll() {
        tasks.snapshot().forEach { (_, task) ->
            task.cancel()
        }
    }
}
