/*
 * Captures the current video frame and turns it into a screenshot bitmap with the player's
 * watermark and subtitle image drawn on top. captureScreenshot picks how to capture. When the play
 * info reports renderType 1 and the video view is a SurfaceView, it uses PixelCopy. Otherwise the
 * player's own single-frame capture writes a cache file that is then decoded. Both paths pass the
 * raw frame to composeFrame, which draws it centered on a canvas sized to the chosen view, adds
 * the overlays fetched through player events, and reports through the stored onFinish. The
 * PixelCopy path finishes later on the main thread; the file path finishes before
 * captureScreenshot returns.
 */
package com.youku.player.plugins.playercore.module

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import com.youku.kubus.Event
import com.youku.oneplayer.EventRequestHelper
import com.youku.oneplayer.PlayerContext
import com.youku.playerservice.axp.axpinterface.IPlayerService
import com.youku.playerservice.axp.axpinterface.PlayerAction
import com.youku.playerservice.axp.resize.ResizeView
import java.io.File

class ScreenshotModule(private val playerContext: PlayerContext, private val player: IPlayerService) {
    /**
     * Kept in a field because PixelCopy results arrive later on the main thread. It is set again
     * just before each composeFrame, so composed frames go to the caller that requested them.
     */
    private lateinit var onFinish: (bitmap: Bitmap?, msg: String?) -> Unit

    /**
     * @param  params 截图传参
     *                  - viewMode  实现方式 videoView 内核截图  playerView view 树级别截图  默认 videoView
     * @param onFinish 返回 截图结果 bitmap 截图信息 msg
     */
    fun captureScreenshot(playerView: ResizeView, params: Map<String, Any>, onFinish: (bitmap: Bitmap?, msg: String?) -> Unit) {
        this.onFinish = onFinish
        // A missing or non-String viewMode falls back to videoView; only the exact value
        // playerView sizes the output by the whole player view.
        val viewMode = params["viewMode"] as? String ?: "videoView"
        val videoView = playerView.videoView
        val w = if (viewMode == "playerView") playerView.width else videoView.width
        val h = if (viewMode == "playerView") playerView.height else videoView.height
        val aValue = player.playInfo
        if (aValue == null) {
            logInfo("playInfo is null")
            onFinish(null, "playInfo is null")
            return
        }
        // Any other renderType, or a videoView that is not a SurfaceView, goes through the
        // player's frame capture instead of PixelCopy.
        if (aValue.get("renderType") == 1 && videoView is SurfaceView) {
            captureSurfaceView(videoView) { bitmap: Bitmap?, msg: String? ->
                if (bitmap == null) {
                    onFinish(null, msg)
                } else {
                    this.onFinish = onFinish
                    composeFrame(w, h, bitmap)
                }
            }
        } else {
            captureVideoView(videoView) { bitmap: Bitmap?, msg: String? ->
                if (bitmap == null) {
                    onFinish(null, msg)
                } else {
                    this.onFinish = onFinish
                    composeFrame(w, h, bitmap)
                }
            }
        }
    }

    private fun composeFrame(w: Int, h: Int, bitmap: Bitmap) {
        // Sized to the chosen view, not to the frame; a zero width or height makes createBitmap
        // throw.
        val newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        drawCenteredBitmap(canvas, bitmap)
        drawWatermark(canvas)
        drawSubtitleShot(canvas, bitmap)
        onFinish(newBitmap, "截图成功")
    }


    private fun captureVideoView(view: View, callback: (Bitmap?, String?) -> Unit) {
        // Every call reuses one fixed cache path; the file is deleted right after it is decoded.
        val outPath = "${playerContext.context.cacheDir.absolutePath}/yk-image-screen-shot.png"
        val mapParams = hashMapOf<String, Any?>("outPath" to outPath,
            "outWidth" to view.width,
            "outHeight" to view.height,
            "outFmt" to 0,
            "logoPath" to null,
            "logoWidth" to 0,
            "logoHeight" to 0,
            "logoLeft" to 0,
            "logoTop" to 0)
        val res = player.doAction(PlayerAction.SCREENSHOT_ONE_FRAME, mapParams)
        logInfo("res=$res")
        // Success is judged only by whether this decode yields a bitmap; the doAction result is
        // just logged.
        val bitmap = BitmapFactory.decodeFile(outPath)
        File(outPath).delete()
        if (bitmap!=null){
            callback(bitmap, "内核截视频成功")
        }else{
            callback(null, "内核截视频失败")
        }
    }

    /**
     * Copies the SurfaceView content with PixelCopy (API 24+).
     */
    private fun captureSurfaceView(view: SurfaceView, callback: (Bitmap?, String?) -> Unit) {
        if (Build.VERSION.SDK_INT < 24) {
            callback(null, "Unsupported Android version for PixelCopy")
        } else{
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // The listener runs on the main looper, so the callback and composeFrame run there
            // too.
            PixelCopy.request(view, bitmap, PixelCopyListener(callback, bitmap), Handler(Looper.getMainLooper()))
        }
    }

    class PixelCopyListener(private val function: (Bitmap?, String?) -> Unit, private var bitmap: Bitmap) : PixelCopy.OnPixelCopyFinishedListener {
        override fun onPixelCopyFinished(copyResult: Int) {
            if (copyResult == PixelCopy.SUCCESS) {
                function(bitmap, "成功获取图像")
            } else {
                function(null, "Failed to copy pixel")
            }
        }
    }

    private fun drawCenteredBitmap(canvas: Canvas, bitmap: Bitmap) {
        // Example: a 1920x1080 canvas and a 1280x720 frame give offset (320, 180); a frame larger
        // than the canvas gets negative offsets and is cropped evenly on both sides.
        val x = (canvas.width - bitmap.width) / 2f
        val y = (canvas.height - bitmap.height) / 2f
        canvas.drawBitmap(bitmap, x, y, null)
    }

    private fun drawWatermark(canvas: Canvas) {
        (EventRequestHelper.requestEventBody(playerContext, Event("kubus://watermark/request/water_mark_bitmap")) as? Bitmap)?.let {
            canvas.drawBitmap(it, (canvas.width - it.width) / 2f, (canvas.height - it.height) / 2f, null)
        }
    }

    private fun drawSubtitleShot(canvas: Canvas, bitmap: Bitmap) {
        (EventRequestHelper.requestEventBody(playerContext, Event("kubus://player/request/get_subtitle_shot")) as? Bitmap)?.let {
            // Aligns the subtitle image's bottom-right corner with the centered frame's: with
            // canvas 1920x1080, frame 1280x720 and subtitle 400x100, left is 320+880=1200 and top
            // is 180+620=800, so it ends at (1600, 900).
            canvas.drawBitmap(it, (canvas.width - bitmap.width) / 2f + (bitmap.width - it.width), (canvas.height - bitmap.height) / 2f + (bitmap.height - it.height), null)
        }
    }
}
