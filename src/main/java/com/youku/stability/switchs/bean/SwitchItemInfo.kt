/*
 * Nested switch entry whose switchs list holds child items, forming a tree; bizkey is excluded
 * from fastjson serialization.
 */
package com.youku.stability.switchs.bean

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class SwitchItemInfo {
    var name: String = ""
    var key: String = ""

    var enable = false

    @JSONField(serialize = false)
    var bizkey: String? = ""
    var level = 0
    var switchs: List<SwitchItemInfo> = ArrayList()
}
