package com.dalroria.android.onearch.gaiax.config

import com.youku.arch.v3.adapter.a_2
import com.youku.arch.v3.adapter.c_2

/**
 * 组件渲染插件配置
 */
internal class GaiaXComponentConfig(componentConfigPath: String) : c_2(componentConfigPath) {
    /**
     * Returns entry i from b(), or null when that entry is null.
     */
    override fun a(i: Int): a_2? {
        return b()[i] as a_2?
    }
}
