/*
 * Reads the enable_kuflix_mode/is_enable config once, with "1" as the default. Only an exact "1"
 * counts as on, and the cached answer is returned on every later call.
 */
package com.youku.player2.util

import com.youku.middlewareservice.provider.config.ConfigProvider

/**
 * Kuflix 模式开关：首次调用时读取配置并缓存结果。
 */
class KuflixModeState {

    companion object {
        private var cachedKuflixMode: Boolean? = null

        fun isKuflixMode(): Boolean? {
            if (cachedKuflixMode == null) {
                val kuflixModep = ConfigProvider.getConfig("enable_kuflix_mode", "is_enable", "1")
                cachedKuflixMode = "1" == kuflixModep
            }

            return cachedKuflixMode
        }
    }
}
