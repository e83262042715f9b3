/*
 * Supplies a scene name, its regex strings, and per-scene configs pairing names with regexes.
 */
package com.youku.stability.ignore

interface IStabilityConfigLoader {

    /**
     * 场景名
     */
    fun getSceneName(): String

    /**
     * 正则表达式集合
     */
    fun getRexList(): List<String>

    /**
     * 场景名和正则表达式的合集
     */
    fun getConfigList(): List<IStabilityConfig>
}
