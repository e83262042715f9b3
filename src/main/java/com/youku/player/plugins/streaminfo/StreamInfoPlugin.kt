/*
 * Shows a small overlay, attached to the control layer, with the current stream's quality name,
 * resolution, frame rate and scan mode. The constructor inflates the view, adds it to the layer
 * and registers the plugin on one event bus for playback events. It also registers a
 * ScreenModeListener on the player context's bus for screen-mode events. Both handlers update
 * shared flags and then call updateVisibility. That method shows the view only when info is
 * enabled, the screen mode is 1 and at least one stream update has arrived.
 */
package com.youku.player.plugins.streaminfo

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.view.ViewGroup
import com.youku.kubus.Event
import com.youku.kubus.EventBus
import com.youku.kubus.Subscribe
import com.youku.kubus.ThreadMode
import com.youku.oneplayer.PlayerContext
import com.youku.oneplayer.config.PluginConfig2
import com.youku.oneplayer.plugin.AbsPlugin
import com.youku.player.plugins.playercore.util.DensityUtils
import com.youku.player.plugins.playercore.PlayerLog
import com.youku.playerservice.axp.axpinterface.IPlayerService
import com.youku.playerservice.axp.item.Quality
import com.youku.playerservice.axp.item.VodItem
import com.dalroria.android.R

class StreamInfoPlugin(playerContext: PlayerContext, config: PluginConfig2, eventBus: EventBus?, private val mPlayerService: IPlayerService) : AbsPlugin(playerContext, config) {
    companion object

    private var infoEnabled = true
    /**
     * Set on the first update that has a non-null play item and never reset, so later updates
     * without an item still leave the overlay eligible to show.
     */
    private var hasStreamInfo = false
    /**
     * Starts at 0, so the overlay stays hidden until a mode-change event delivers 1.
     */
    private var screenMode = 0
    private val mRootView: FrameLayout
    @Subscribe(eventType = ["kubus://player/notification/on_real_video_start", "kubus://player/notification/on_video_quality_change_success"], threadMode = ThreadMode.MAIN)
    fun onStreamInfoUpdate(event: Event) {
        PlayerLog.debug("StreamInfoPlugin", "onStreamInfoUpdate event = " + event.type)
        val playItem = mPlayerService.playInfo?.playItem
        if (playItem != null) {
            hasStreamInfo = true
            PlayerLog.debug("StreamInfoPlugin", "onStreamInfoUpdate quality = " + playItem.quality?.description)
            PlayerLog.debug("StreamInfoPlugin", "onStreamInfoUpdate lang = " + playItem.langCode + " streamType = " + mPlayerService.playInfo.curStreamType)
            (rootView.findViewById<View>(R.id.title) as TextView).setText(playItem.quality?.description.toString())
            (rootView.findViewById<View>(R.id.key1) as TextView).setText("有效像素数")

            if (playItem.quality != Quality.AUTO) {
                (rootView.findViewById<View>(R.id.value1) as TextView).setText(playItem.width.toString() + "x" + playItem.height)
                PlayerLog.debug("StreamInfoPlugin", "onStreamInfoUpdate width = " + playItem.width + " height = " + playItem.height)
            } else {
                (rootView.findViewById<View>(R.id.value1) as TextView).setText("--")
            }
            // Only a VodItem supplies fps, read from the stream's extended properties, and a
            // missing value falls back to "25". For other items, key2 and value2 keep whatever
            // text they already had.
            if (playItem is VodItem) {
                val fps = playItem.playInfo?.videoInfo?.video?.getStreamExtProperty(playItem.langCode, mPlayerService.playInfo.curStreamType, "fps")
                PlayerLog.debug("StreamInfoPlugin", "onStreamInfoUpdate fps = $fps ")
                (rootView.findViewById<View>(R.id.key2) as TextView).setText("帧率")
                (rootView.findViewById<View>(R.id.value2) as TextView).setText(fps ?: "25")
            }
            (rootView.findViewById<View>(R.id.key3) as TextView).setText("扫描模式")
            (rootView.findViewById<View>(R.id.value3) as TextView).setText("逐行")
        }
        // Runs even when playItem is null, recomputing visibility from the existing flags.
        updateVisibility()
    }

    inner class ScreenModeListener {
        @Subscribe(eventType = ["kubus://player/notification/on_screen_mode_changed"], threadMode = ThreadMode.MAIN)
        fun onScreenModeChange(event: Event) {
            val mode = event.data as? Int
            // A payload that is not an Int leaves screenMode unchanged but still triggers a
            // visibility refresh.
            if (mode != null && mode != screenMode) {
                screenMode = mode
            }
            PlayerLog.debug("StreamInfoPlugin", "onScreenModeChange mode = " + screenMode)
            updateVisibility()
        }
    }

    fun updateVisibility() {
        if (infoEnabled && screenMode == 1 && hasStreamInfo) {
            mRootView.visibility = View.VISIBLE
        } else {
            mRootView.visibility = View.GONE
        }
    }

    val rootView: FrameLayout
        get() = mRootView

    init {
        // Bus choice order is the constructor argument, then the object stored under
        // "axpCoreEventBus", then the context's own bus. Playback events arrive on whichever of
        // these is found first, while screen-mode events always come through
        // playerContext.eventBus.
        var eventBus = eventBus
        if (eventBus == null) {
            eventBus = playerContext.get("axpCoreEventBus") as EventBus?
        }
        if (eventBus == null) {
            eventBus = playerContext.eventBus
        }
        eventBus?.register(this)
        playerContext.eventBus.register(ScreenModeListener())
        val context = playerContext.context
        val layerManager = playerContext.layerManager
        mRootView = LayoutInflater.from(context).inflate(R.layout.player_stream_info_view, null) as FrameLayout
        mRootView.contentDescription = "流信息容器"
        mRootView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        // If the control layer or its container cannot be obtained, the exception is logged and
        // the view stays detached. It is still published under "streamInfoView", and its button is
        // still wired below.
        try {
            val layer = layerManager.getLayerById("layer_control", context)
            val parent = layer.uiContainer as ViewGroup
            val params = FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 300f), DensityUtils.dpToPx(context, 150f))
            params.topMargin = DensityUtils.dpToPx(context, 20f)
            params.leftMargin = DensityUtils.dpToPx(context, 10f)
            parent.addView(mRootView, params)
        } catch (e: Exception) {
            Log.e("SubtitleView", Log.getStackTraceString(e))
        }
        playerContext.put("streamInfoView", mRootView)
        val button = mRootView.findViewById<Button>(R.id.button)!!
        // Nothing here sets infoEnabled back to true, so closing hides the overlay for this plugin's
        // lifetime.
        button.setOnClickListener(View.OnClickListener {
            rootView.visibility = View.GONE
            infoEnabled = false
        })
    }
}
