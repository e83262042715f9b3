/*
 * Each invocation returns a new, empty concurrent map from string keys to long values.
 */
package com.youku.arch.v3.util

import java.util.concurrent.ConcurrentHashMap

/**
 * 日志工具
 */
internal object PerformanceLogUtilInstanceInitializer : () -> ConcurrentHashMap<String, Long> {
    override fun invoke(): ConcurrentHashMap<String, Long> {
        return ConcurrentHashMap()
    }
}
