/*
 * Hosts a full-screen translucent SurfaceView in a lazily inflated frame layer, so effect video
 * can be drawn over the player. The view is built at construction but is only added to the layer
 * in onInflate, where it starts hidden. Its holder callbacks go to the owning EffectVideoPlugin,
 * which shows it and sets its size and margins through setSurfaceSize.
 */
package com.youku.player.plugins.effect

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

class EffectSurfaceLayer(context: Context, layerManager: ILMLayerManager<*>, layerId: String, val tvPlugin: EffectVideoPlugin)
    : LazyInflatedView<FrameLayout>(context, layerManager as ILMLayerManager<ViewGroup>, layerId, R.layout.axp_frame_layout) {

    private lateinit var mRootView: FrameLayout

    /**
     * May not be valid until the holder reports surfaceCreated; the plugin passes the surface to
     * the player again at that point.
     */
    val surface: Surface?
        get() = surfaceView.holder.surface

    private val surfaceView = SurfaceView(context)
    /**
     * The same params object is passed to addView, so setSurfaceSize changes the live layout
     * params in place.
     */
    private val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP or Gravity.START)

    override fun onInflate(inflated: View?) {
        mRootView = inflated as FrameLayout
        surfaceView.holder.addCallback(surfaceCallback)
        // Drawn above the window with a translucent format, so transparent pixels of the effect
        // show the player beneath.
        surfaceView.setZOrderOnTop(true)
        surfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)
        surfaceView.visibility = View.GONE
        mRootView.addView(surfaceView, layoutParams)
    }

    fun showSurface() {
        if (surfaceView.visibility != View.VISIBLE) {
            surfaceView.visibility = View.VISIBLE
        }
    }

    fun setSurfaceSize(width: Int, height: Int, topMargin: Int, leftMargin: Int) {
        layoutParams.width = width
        layoutParams.height = height
        layoutParams.leftMargin = leftMargin
        layoutParams.topMargin = topMargin
        // While hidden, only the values are stored; they take effect at the layout that follows
        // showSurface.
        if (surfaceView.visibility == View.VISIBLE) {
            log("setSurfaceSize width=$width height=$height top=$topMargin left=$leftMargin parent=[${mRootView.width} ${mRootView.height}]")
            surfaceView.requestLayout()
        }
    }

    fun hideSurface() {
        if (surfaceView.visibility != View.GONE) {
            surfaceView.visibility = View.GONE
        }
    }

    private val surfaceCallback = object : SurfaceHolder.Callback {

        override fun surfaceCreated(holder: SurfaceHolder) {
            tvPlugin.onSurfaceCreated(holder.surface)
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            tvPlugin.onSurfaceChanged(format, width, height)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // The surface is released here, so the plugin's onSurfaceDestroyed does no cleanup of
            // its own.
            holder.surface.release()
            tvPlugin.onSurfaceDestroyed()
        }
    }

}
