/*
 * Entry point for showing a skin: if every image file already exists locally, the callback
 * succeeds at once without calling loading. Otherwise it reuses the task stored under the skin's
 * code in taskCache or creates a NetworkSkinSubtitleTask. It then calls loading and starts the
 * task, and the callback maps the task result to success or to an error code plus data. taskCache
 * holds up to 100 entries and is handed to each task's constructor.
 */
package com.youku.player.plugins.subtitle.skin

import android.content.Context
import android.text.TextUtils
import android.util.LruCache
import com.youku.oneplayer.videoinfo.NameCodePair
import com.youku.player.plugins.subtitle.a.DownloadTask2
import com.youku.player.plugins.subtitle.exts.allImgs
import com.youku.player.plugins.subtitle.exts.localPath
import java.io.File

object SubtitleSkinLoader {
    val taskCache = LruCache<String, DownloadTask2>(100)

    fun getTask(taskId: String): DownloadTask2? {
        return taskCache.get(taskId)
    }

    fun cancelAll() {
        // Iterates over a snapshot copy rather than the live cache.
        taskCache.snapshot().forEach {
            it.value.cancel()
        }
    }

    fun loadSkin(context: Context, skin: NameCodePair
                 , loading: () -> Unit
                 , callback: (success: Boolean, errorCode: Int, data: Map<String, Any?>?) -> Unit
    ) {
        val urls = skin.allImgs
        if (checkFilesExist(context, *urls)) {
            callback.invoke(true, 0, null)
            return
        }
        // Reusing the cached task keeps a second request for the same skin from starting another
        // set of downloads.
        val task = getTask(skin.getCode()) ?: NetworkSkinSubtitleTask(context, skin)
        loading.invoke()
        task.start3 { _, success, errorCode, data ->
            if (success) {
                callback.invoke(true, 0, null)
            } else {
                callback.invoke(false, errorCode, data)
            }
        }
    }

    fun checkFilesExist(context: Context, vararg urls: String): Boolean {
        for (url in urls) {
            // An empty url has nothing to download.
            if (TextUtils.isEmpty(url)) {
                continue
            }
            // A url that cannot be mapped to a local path counts as missing, so loadSkin goes to
            // the network.
            val path = localPath(context, url) ?: return false
            if (!File(path).exists()) {
                return false
            }
        }
        return true
    }
}
