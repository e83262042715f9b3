/*
 * Decides once whether the app's pid equals a fixed value and caches the answer for later calls.
 */
package com.dalroria.android.channel_router

import com.yc.sdk.base.AppInfo2

/**
 * TCL渠道检测工具类
 */
object TclChannelDetector {
    private const val TCL_RAW_PID = "0abb9b5ba07f66cc"

    @Volatile
    private var cachedTclFlag: Boolean? = null

    /**
     * 检测是否为TCL渠道（带缓存）
     */
    fun isTclChannel(): Boolean {
        // Concurrent first calls may both compute, but they store the same result.
        if (cachedTclFlag != null) {
            return cachedTclFlag as Boolean
        }
        cachedTclFlag = TCL_RAW_PID == AppInfo2.getPid()
        return cachedTclFlag as Boolean
    }
}
