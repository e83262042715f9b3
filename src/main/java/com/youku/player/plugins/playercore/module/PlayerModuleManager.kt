/*
 * Builds a fixed list of player modules once, at construction, and passes each player event to
 * every module in list order. A module is added only when the player context's "playerSource"
 * equals "1", the device brand matches, and that module's own enable() check passes. The list can
 * therefore be empty, in which case every event call does nothing and doAction returns null. The
 * list is never changed after construction.
 */
package com.youku.player.plugins.playercore.module

import android.os.Build
import android.view.View
import com.youku.player.plugins.playercore.AxpPlayerCorePlugin
import com.youku.playerservice.axp.axpinterface.IPlayerService

/**
 * 播放内核业务管理
 */
class PlayerModuleManager(corePlugin: AxpPlayerCorePlugin, player: IPlayerService) {

    private val modules: List<BasePlayerModule> =
        mutableListOf<BasePlayerModule>().apply {
            val source = corePlugin.playerContext.get("playerSource")
            if (source == "1" && Build.BRAND == "HUAWEI" && Hw120HzModule.enable()) {
                add(Hw120HzModule(corePlugin, player))
            }
            if (source == "1" && Build.BRAND == "HONOR" && SdrPlusModule.enable()) {
                add(SdrPlusModule(corePlugin, player))
            }
        }

    // 返回第一个非空结果
    fun <T> doAction(key: String, data: Map<String, Any?>?): T? {
        // List order decides the result: the first module that returns non-null wins, and later
        // modules are not asked.
        for (item in modules) {
            val result = item.doAction<T>(key, data)
            if (result != null) {
                return result
            }
        }
        return null
    }

    fun onModeChanged(mode: Int) {
        modules.forEach { item -> item.onModeChanged(mode) }
    }

    fun onAppBackground() {
        modules.forEach { item -> item.onAppBackground() }
    }

    fun onAppForeground() {
        modules.forEach { item -> item.onAppForeground() }
    }

    fun onRealVideoStart() {
        modules.forEach { item -> item.onRealVideoStart() }
    }

    fun onLanguageChangeFinish(success: Boolean, result: Map<String, Any?>?) {
        modules.forEach { item -> item.onLanguageChangeFinish(success, result) }
    }

    fun onFullScreenChanged(value: Boolean, data: Map<String, Any?>?) {
        modules.forEach { item -> item.onFullScreenChanged(value, data) }
    }

    fun onPlayerReady(result: Boolean, data: Map<String, Any?>?) {
        modules.forEach { item -> item.onPlayerReady(result, data) }
    }

    /**
     * Each module receives this event as onQualityChanged.
     */
    fun onQualityChangeFinish(success: Boolean, result: Map<String, Any>?) {
        modules.forEach { item -> item.onQualityChanged(success, result) }
    }

    fun onStop() {
        modules.forEach { item -> item.onStop() }
    }

    fun onPlayerInit() {
        modules.forEach { item -> item.onPlayerInit() }
    }

    /**
     * Destroy is forwarded as each module's release.
     */
    fun onDestroy() {
        modules.forEach { item -> item.release() }
    }

    fun attachView(view: View) {
        modules.forEach { item -> item.onViewChanged(view) }
    }
}
