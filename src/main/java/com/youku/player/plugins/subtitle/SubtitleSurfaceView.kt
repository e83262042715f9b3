/*
 * Provides a lazily inflated player layer that holds a translucent SurfaceView for drawing
 * subtitle effects above the video. onInflate adds the SurfaceView, hidden, to the inflated
 * FrameLayout, and its holder callbacks pass surface creation, size changes and destruction on to
 * the plugin. The plugin then shows, sizes and hides the SurfaceView through the public methods,
 * which need onInflate to have run first.
 */
package com.youku.player.plugins.subtitle

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.layermanager.ILMLayerManager
import com.youku.oneplayer.view.LazyInflatedView
import com.dalroria.android.R

class SubtitleSurfaceView(
    context: Context,
    layerManager: ILMLayerManager<*>,
    layerId: String,
    val plugin: SubtitleEffectPlugin
) : LazyInflatedView<View>(
    context,
    layerManager as ILMLayerManager<ViewGroup>,
    layerId,
    R.layout.axp_frame_layout
) {
    private lateinit var mRootView: FrameLayout
    private val surfaceView: SurfaceView = SurfaceView(context)
    /**
     * The same object is given to addView, so setSurfaceSize changes it in place and only needs
     * requestLayout to take effect.
     */
    private val surfaceLayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT,
        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    )
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            plugin.onSurfaceCreated(holder.surface)
        }

        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
            plugin.onSurfaceChanged(format, width, height)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            holder.surface.release()
            plugin.onSurfaceDestroyed()
        }

    }

    override fun onInflate(inflated: View?) {
        mRootView = inflated as FrameLayout
        surfaceView.holder.addCallback(surfaceCallback)
        // Z-ordered on top with a translucent format, so subtitle pixels overlay the video and
        // clear areas let it show through.
        surfaceView.setZOrderOnTop(true)
        surfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)
        surfaceView.visibility = View.GONE
        mRootView.addView(surfaceView, surfaceLayoutParams)
    }

    fun getSurface(): Surface? = surfaceView.holder.surface

    fun getSurfaceView() = surfaceView

    fun showSurface() {
        if (surfaceView.visibility != View.VISIBLE) {
            surfaceView.visibility = View.VISIBLE
        }
    }

    fun setSurfaceSize(width: Int, height: Int, bottomMargin: Int) {
        surfaceLayoutParams.width = width
        surfaceLayoutParams.height = height
        // Example: (1080, 300, 120) gives a 1080x300 strip, centered horizontally, 120 px above
        // the parent's bottom.
        surfaceLayoutParams.bottomMargin = bottomMargin
        SubtitleEffectUtils.log("setSurfaceSize width=$width height=$height bottomMargin=$bottomMargin parent=[${mRootView.width} ${mRootView.height}]")
        surfaceView.requestLayout()
    }

    /**
     * Overrides hide without calling super, so only the SurfaceView goes GONE and the inflated
     * layer is left as it is.
     */
    override fun hide() {
        if (surfaceView.visibility != View.GONE) {
            surfaceView.visibility = View.GONE
        }
    }
}
