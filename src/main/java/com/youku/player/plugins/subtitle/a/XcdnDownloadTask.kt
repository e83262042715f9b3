/*
 * Downloads url to path through the download engine, with the task registered under its url as the
 * id. start3 first runs the base registration, then starts the engine with fixed string options
 * and a callback. That callback acts only on events of type 8. Action 32 completes the task
 * through finish, and any other action fails it with code 30000 plus the action, passing the url
 * and the engine message as error data.
 */
package com.youku.player.plugins.subtitle.a

import android.content.Context
import android.util.LruCache
import com.youku.phone.xcdnengine.XcdnEngine

class XcdnDownloadTask constructor(context: Context, private val url: String, private val path: String,
                                   tasks: LruCache<String, DownloadTask2>) : DownloadTask2(tasks, url) {
    private val engine: XcdnEngine = XcdnEngine(context)

    override fun start3(callback: ((task: DownloadTask2, success: Boolean, errorCode: Int, errorData: Map<String, Any?>?) -> Unit)?) {
        // The base start3 runs before the download begins, so the callback is set and the task is
        // registered before the engine can report an outcome.
        super.start3(callback)

        val extra = hashMapOf<String, String?>(
                "use_p2p" to "0",
                "without_range" to "1",
                "retry_count" to "0",
                "cdn_timeout_ms" to "15000",
                "dwn_prio" to "2",
                "biz_id" to "49",
                "support_http" to "1",
                "without_cache" to "0"
        )
        engine.startDownload(url, path, extra, object : XcdnEngine.Callback {
            override fun onEvent(handler: Long, eventType: Int, action: Int, msg: String?) {
                // Events of any other type are ignored, so the task stays in the start state until
                // an event of type 8 arrives.
                if (eventType == 8) {
                    when (action) {
                        // Action 32 is the only success; any other action, for example 5, reaches
                        // fail as error code 30005.
                        32 -> {
                            finish()
                        }
                        else -> {
                            // Engine error codes are reported offset by 30000.
                            fail(errorCode = 30000 + action, errorData = mapOf(
                                    "url" to url,
                                    "extra" to msg
                            ))
                        }
                    }
                }
            }
        })
    }
}
