/*
 * Base for player modules: it takes the core plugin and the player service, and derives the player
 * context and the Android context from the plugin when it is constructed. Its lifecycle and event
 * callbacks do nothing by default, so a subclass overrides only the events it handles. The generic
 * doAction returns null unless a subclass answers the given key.
 */
package com.youku.player.plugins.playercore.module

import android.content.Context
import android.view.View
import com.youku.oneplayer.PlayerContext
import com.youku.player.plugins.playercore.AxpPlayerCorePlugin
import com.youku.playerservice.axp.axpinterface.IPlayerService

abstract class BasePlayerModule(val corePlugin: AxpPlayerCorePlugin, val player: IPlayerService) {
    val playerContext: PlayerContext = corePlugin.playerContext
    val context: Context = playerContext.context
    open fun onPlayerInit() {}
    open fun release() {}
    open fun onStop() {}
    open fun onViewChanged(view: View) {}
    open fun onPlayInfoChanged(success: Boolean,playInfo: Map<String, Any>?){}
    open fun onQualityChanged(success: Boolean, playInfo: Map<String, Any>?) {}
    open fun onStateChanged(state: Int) {}
    open fun <T> doAction(key: String, data: Map<String, Any?>?): T? = null
    open fun onAppBackground() {}
    open fun onAppForeground() {}
    open fun onRealVideoStart() {}
    open fun onLanguageChangeFinish(success: Boolean, result: Map<String, Any?>?){}
    open fun onModeChanged(mode: Int) {}
    open fun onFullScreenChanged(result: Boolean, data: Map<String, Any?>?) {}
    open fun onPlayerReady(result: Boolean, data: Map<String, Any?>?) {}
}
