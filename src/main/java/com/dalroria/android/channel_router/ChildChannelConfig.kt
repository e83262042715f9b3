/*
 * Checks whether the app's pid equals one fixed value, computing the answer once and caching it in
 * a nullable volatile field.
 */
package com.dalroria.android.channel_router

import com.yc.sdk.base.AppInfo2

/**
 * 儿童渠道配置类。
 */
object ChildChannelConfig {
    @Volatile
    private var isTclTabletBuiltIn: Boolean? = null

    /**
     * TCL 平板渠道，是否内置（结果会缓存）。
     */
    fun isTclTabletBuiltIn(): Boolean = (isTclTabletBuiltIn ?: ("0abb9b5ba07f66cc" == AppInfo2.getPid()).also {
        isTclTabletBuiltIn = it
    })
}
