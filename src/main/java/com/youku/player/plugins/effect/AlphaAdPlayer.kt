/*
 * Plays an ad video through an OPRAlphaVideoPlayer and reports the outcome to a
 * MediaAttachListener. startAd checks its inputs and downloads the video to a local path. After
 * the download succeeds, it asks the listener for the layout and passes the file, the stored
 * surface and the callbacks to the player. The listener then receives start and completion from
 * player results, and errors with codes 10001–10003 for local checks, the downloader's own code,
 * or player codes offset by 20000. setAttachListener must be called first, and stop detaches and
 * releases the player.
 */
package com.youku.player.plugins.effect

import android.content.Context
import android.view.Surface
import com.youku.android.fusionad.AdResource
import com.youku.android.fusionad.FusionAdListener
import com.youku.android.fusionad.OPRAlphaVideoPlayer
import com.youku.android.fusionad.OPRFusionAdResult

class AlphaAdPlayer(private val context: Context, val key: String) {
    private var player = OPRAlphaVideoPlayer()
    /**
     * Stored so that addFusionAdResource can pass the latest surface to the player; it is null
     * until setSurface is called.
     */
    private var mSurface: Surface? = null

    fun setAttachListener(listener: MediaAttachListener) {
        this.mMediaAttachListener = listener
    }

    /**
     * Must be set through setAttachListener before startAd or any player callback, otherwise
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var mMediaAttachListener: MediaAttachListener

    private val adListener: FusionAdListener = object : FusionAdListener() {
        // For example, player code 5 reaches the listener as 20005, which keeps it apart from the
        // local 1000x codes.
        override fun onError(id: String?, code: Int, message: String?) {
            // player errors are reported above 20000
            onVideoError(code + 20000, message)
        }

        override fun onResult(id: String?, result: OPRFusionAdResult, resultStr: String?) {
            // Only success and completion are forwarded; the listener never hears about other
            // results.
            when (result) {
                OPRFusionAdResult.OPR_AD_VIDEO_SUCCESS -> {
                    mMediaAttachListener.onVideoStart()
                }
                OPRFusionAdResult.OPR_AD_VIDEO_COMPLETED -> {
                    mMediaAttachListener.onVideoEnd()
                }
                else -> {}
            }
        }
    }


    fun startAd(data: EffectData?, renderId: String?) {
        if (data == null) {
            onVideoError(10001, "data is null")
            return
        }
        if (renderId.isNullOrEmpty()) {
            onVideoError(10002, "renderId is null")
            return
        }
        val videoUrl = data.videoUrl
        val path = data.getPath(context)
        val downloader = VideoDownloader(context, videoUrl, path)
        // On failure the downloader's error code is passed through unchanged, not mapped into the
        // 1000x range.
        downloader.download { sucess, errorCode ->
            if (sucess) {
                addFusionAdResource(path, data.startTimeMs, renderId)
            } else {
                onVideoError(errorCode, "下载失败")
            }
        }
    }

    fun setExtraParams(adPointListStr: String?, ptsOffset: String?) {
        val params = HashMap<String, String?>()
        params["adPointListStr"] = adPointListStr
        params["ptsOffset"] = ptsOffset
        player.SetOPRExtraParams(params)
    }

    private fun onVideoError(errorCode: Int, errorMsg: String?) {
        mMediaAttachListener.onVideoError(errorCode, errorMsg)
    }

    private fun addFusionAdResource(path: String, duration: Long, renderId: String?) {
        val size = mMediaAttachListener.getVideoSize(path)
        if (size == null) {
            onVideoError(10003, "size is null")
            return
        }
        // Each of the four keys must hold an Int; a missing or differently typed value makes the
        // cast throw.
        val width = size["width"] as Int
        val height = size["height"] as Int
        val left = size["left"] as Int
        val top = size["top"] as Int
        if (width <= 0 || height <= 0) {
            onVideoError(10003, "size is error")
            return
        }

        // The listener gets the new layout before the player receives the resource.
        mMediaAttachListener.onVideoSizeChange(width, height, left, top)
        val adResource = AdResource()
        adResource.path = path
        adResource.duration = duration
        val extra = HashMap<String, String>()
        extra["fusionad_coord"] = "0.0_0.0_1.0_1.0"
        adResource.extra = extra
        // Callbacks are attached only once every local check has passed, so an earlier failure
        // never reaches the player.
        player.SetFusionAdListener(adListener)
        player.AddFusionAdResource(renderId, mSurface, adResource)
    }

    fun setSurface(surface: Surface?) {
        log("updateSurface $surface")
        mSurface = surface
        player.UpdateSurface(surface)
    }

    fun setSurfaceSize(width: Int, height: Int) {
        log("setSurfaceSize width=$width height=$height")
        player.SetSurfaceSize(width, height)
    }


    /**
     * The listener is cleared before stopping and releasing, and null is passed for every
     * argument.
     */
    fun stop() {
        player.SetFusionAdListener(null)
        player.StopFusionAdResource(null, null)
        player.ReleaseFusionAd(null)
    }
}
