package com.dalroria.android.onearch.gaiax.config

import com.youku.arch.v2.adapter.ViewTypeConfig
import com.youku.arch.v2.adapter.ViewTypeSupport

/**
 * 组件渲染插件配置
 */
internal class GaiaXComponentConfig(componentConfigPath: String) : ViewTypeSupport(componentConfigPath) {
    /**
     * Returns entry i from getConfigs(), or null when that entry is null.
     */
    override fun getViewTypeConfig(i: Int): ViewTypeConfig? {
        return getConfigs()[i] as ViewTypeConfig?
    }
}
