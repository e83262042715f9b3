package com.dalroria.android.solid

/**
 * Switches of the app's Solid setup. The start-up monitor stays on: nothing in the app turns it off.
 */
object SolidConfig {
    fun shouldDisableMonitor(): Boolean {
        return false
    }
}
