package com.dalroria.android.solid

/**
 * Switches of the app's Solid setup. The start-up monitor stays on: nothing in the app turns it off.
 */
object SolidConfig {
    fun shouldDisableMonitor(): Boolean {
        return false
    }

    /**
     * Solid stays on: the app starts it in Application.onCreate and fetches its so groups through it.
     */
    fun isSolidDisabled(): Boolean {
        return false
    }
}
