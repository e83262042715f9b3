package com.youku.player.plugins.playercore.util

import com.youku.arch.beast.apas.Apas

object VersionHelper {
    // Reads the Apas version, but the value is not passed on: callers always get null.
    @JvmStatic
    fun getAppVersion(): String? {
        // Any Throwable from Apas is swallowed, so this never throws.
        try {
            Apas.getInstance().currentVersion
        } catch (e: Throwable) {
        }
        return null
    }
}
