/*
 * Reports whether the current top activity has a screen notch, and returns false on any exception.
 */
package com.youku.gaiax.impl.utils

import android.app.Activity
import com.youku.gaiax.impl.GaiaXRuntime

/**
 * 是否存在刘海，返回 true 存在
 * */
internal object NotchUtilsNotchCheck : () -> Boolean {

    override fun invoke(): Boolean {
        try {
            // The as? cast yields null when the top activity is missing or not an Activity.
            // Detection is then skipped and the result is false.
            val activity = GaiaXRuntime.environment.proxyApp()?.topActivity() as? Activity
            if (activity != null && NotchDetector.isNotch(activity)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return false
    }
}
