/*
 * Describes one scene by name plus a set of regex strings, empty by default.
 */
package com.youku.stability.ignore

import java.util.LinkedHashSet

interface IStabilityConfig {
    /**
     * 场景名
     */
    fun getSceneName(): String

    /**
     * regex
     */
    fun getRexList(): MutableSet<String> {
        return LinkedHashSet<String>()
    }
}
