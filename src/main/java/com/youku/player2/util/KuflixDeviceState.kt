/*
 * Decides whether the device counts as a Kuflix device. The answer is false while Kuflix mode is
 * off. Otherwise it is true if the cached pad-plus-switch check passes, else it is whatever the
 * app-type check returns.
 */
package com.youku.player2.util

import com.youku.middlewareservice.provider.info.AppInfoProvider2
import com.youku.middlewareservice.provider.info.DeviceInfoProvider
import com.youku.middlewareservice.provider.kvdata.KvDataProvider

/**
 * Kuflix 设备判断：Kuflix 模式关闭时直接返回 false，
 * 否则依次看 Pad 开关（首次读取后缓存）和是否为 Kuflix App。
 */
class KuflixDeviceState {
    companion object {
        private var cachedDetailDeviceMode: Boolean? = null

        fun isKuflixDevice(): Boolean {
            if (KuflixModeState.isKuflixMode() == false) {
                return false
            }
            // The pad check and the key-value switch are read only on the first call. Later calls
            // reuse that stored result, even if the switch value changes.
            if (cachedDetailDeviceMode == null) {
                val DETAIL_DEVICE_KUFLIX = DeviceInfoProvider.isPad() &&
                        KvDataProvider.getBoolean("env_switch_detail_base_group", "DETAIL_DEVICE_KUFLIX", false)

                cachedDetailDeviceMode = DETAIL_DEVICE_KUFLIX
            }
            if (cachedDetailDeviceMode == true) {
                return true
            }
            val kuflixApp = AppInfoProvider2.isKuflixApp()
            return kuflixApp

        }
    }
}
