/*
 * Holds a switch configuration: version data, a timeout, a source and the top-level switch items.
 */
package com.youku.stability.switchs.bean

import androidx.annotation.Keep

@Keep
class SwitchInfo {
    // 版本
    var version: String = "no"

    var versionTime: String = ""

    var timeout: Int = -1
    var source: String = "none"
    var switchs: List<SwitchItemInfo> = ArrayList()
}
