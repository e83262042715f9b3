/*
 * One option in a filter group: a display name and its integer value.
 */
package com.dalroria.android.onearch.modules.secondary_page.dto

import androidx.annotation.Keep

@Keep
class TabItem {
    //标签名
    var name: String? = null
    //标签值
    var value: Int? = null
}
