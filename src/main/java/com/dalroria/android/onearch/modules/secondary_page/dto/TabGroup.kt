/*
 * Holds the page's single filter group, tab1.
 */
package com.dalroria.android.onearch.modules.secondary_page.dto

import androidx.annotation.Keep

@Keep
class TabGroup {
    //标签筛选
    var tab1: Tab? = null
}
