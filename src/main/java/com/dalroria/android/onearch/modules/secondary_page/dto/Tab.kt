/*
 * One filter group. Its tabKey and currentValue build the request's tab filter.
 */
package com.dalroria.android.onearch.modules.secondary_page.dto

import androidx.annotation.Keep

@Keep
class Tab {
    //当前筛选值
    var currentValue: Int? = null
    //当前选中值
    var currentName: String? = null
    //筛选组key，作为requestbuilder的参数回传
    var tabKey: String? = null
    //筛选项
    var tabList: List<TabItem>? = null
}
