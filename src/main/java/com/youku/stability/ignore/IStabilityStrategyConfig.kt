/*
 * Names a page and its type, and gives the config namespace and default value (empty unless
 * overridden) for its co-removal strategy.
 */
package com.youku.stability.ignore

import com.youku.stability.StabilityPageType

interface IStabilityStrategyConfig {

    fun pageName(): String

    fun pageType(): StabilityPageType

    /**
     * 共剔策略简单配置对应的命名空间
     */
    fun oneConfigNamespace(): String

    /**
     * 共剔策略简单配置的默认值
     */
    fun oneConfigDefValue(): String {
        return ""
    }
}
