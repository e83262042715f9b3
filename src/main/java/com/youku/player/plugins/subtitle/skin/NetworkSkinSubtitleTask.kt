/*
 * Downloads every image of one subtitle skin as a child XcdnDownloadTask and reports the skin task
 * as finished or failed through the inherited DownloadTask2 callbacks. The skin code and
 * SubtitleSkinLoader.taskCache go to the superclass constructor, so the loader can look the task
 * up again by code. pendingTasks is handed to each child, and a child's success only finishes the
 * skin task once that cache is empty. Any child failure calls fail with the child's error code and
 * data.
 */
package com.youku.player.plugins.subtitle.skin

import android.content.Context
import android.text.TextUtils
import android.util.LruCache
import com.youku.oneplayer.videoinfo.NameCodePair
import com.youku.player.plugins.subtitle.a.DownloadTask2
import com.youku.player.plugins.subtitle.a.XcdnDownloadTask
import com.youku.player.plugins.subtitle.exts.allImgs
import com.youku.player.plugins.subtitle.exts.localPath

class NetworkSkinSubtitleTask(private val mContext: Context, private val mSkinSubtitle: NameCodePair): DownloadTask2(SubtitleSkinLoader.taskCache, mSkinSubtitle.getCode()) {

    private val pendingTasks = LruCache<String, DownloadTask2>(100)

    override fun start3(function: ((DownloadTask2, Boolean, Int, Map<String, Any?>?) -> Unit)?) {
        super.start3(function)
        val urls = mSkinSubtitle.allImgs
        this.run {
            start(*urls)
        }
    }

    private fun start(vararg urls: String?) {
        var started = false
        for (url in urls) {
            if (url == null || TextUtils.isEmpty(url)) {
                continue
            }
            // A url without a local path is skipped and does not count as started.
            val local = localPath(mContext, url) ?: continue
            val task = XcdnDownloadTask(mContext, url, local, pendingTasks)
            started = true
            task.start3 threeFunction@ {_, success, errorCode, data ->
                if (!success) {
                    fail(errorCode, data)
                    return@threeFunction
                }
                // Finish once every image download has left the cache.
                if (pendingTasks.size() == 0) {
                    finish()
                }
            }
        }
        // When every url was null, empty or had no local path, no child callback will ever arrive,
        // so finish is called here to release the caller.
        if (!started) {
            finish()
        }
    }
}
