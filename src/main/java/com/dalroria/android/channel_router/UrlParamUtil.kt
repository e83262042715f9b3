package com.dalroria.android.channel_router

/**
 * 给链接封装扩展参数。
 *
 * @param key   额外扩展key
 * @param value 额外扩展value
 * @return 添加参数后的链接
 */
fun String?.extUrlAppendParam(key: String?, value: String?) = when {
    this == null -> ""
    key == null || value == null -> this
    // After a trailing ? or &, the pair is added with a trailing &.
    contains("?") -> if (endsWith("?") || endsWith("&")) {
        "$this$key=$value&"
    } else {
        "$this&$key=$value"
    }
    else -> "$this?$key=$value"
}
