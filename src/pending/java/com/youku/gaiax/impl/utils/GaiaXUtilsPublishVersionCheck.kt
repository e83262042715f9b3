/*
 * Checks whether the app version name has exactly three dot-separated segments.
 */
package com.youku.gaiax.impl.utils

import com.youku.gaiax.impl.GaiaXRuntime

/**
 * App版本号由三段组成（如 x.y.z）时返回true
 * */
internal object GaiaXUtilsPublishVersionCheck : () -> Boolean {

    override fun invoke(): Boolean {
        // A null app or name becomes "", which splits into one part and gives false.
        return (GaiaXRuntime.environment.proxyApp()?.appVersionName
            ?: "").split(".").size == 3
    }
}
