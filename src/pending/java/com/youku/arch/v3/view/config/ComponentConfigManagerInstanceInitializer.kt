/*
 * Each invocation builds a new ComponentConfigManager with its no-argument constructor.
 */
package com.youku.arch.v3.view.config

/**
 * 配置管理
 */
internal object ComponentConfigManagerInstanceInitializer : () -> ComponentConfigManager {
    override fun invoke(): ComponentConfigManager {
        return ComponentConfigManager()
    }
}
