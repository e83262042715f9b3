/*
 * Bean filled from a page's "data" JSON by toJavaObject. Any key the JSON lacks stays null.
 */
package com.dalroria.android.onearch.modules.secondary_page.dto

import androidx.annotation.Keep

import com.dalroria.android.onearch.modules.dto.Action

@Keep
class SecondaryPageDTO {
    //背景颜色
    var bgColor: String? = null
    //标题图
    var headPic: String? = null
    //页面描述
    var pageDesc: String? = null
    var pageName: String? = null
    /**
     * If set, bizKey and nodeKey are sent as request params by the fragment.
     */
    var bizKey: String? = null
    var nodeKey: String? = null
    //页面标题
    var title: String? = null
    var action: Action? = null
    //tab组
    var tabGroup: TabGroup? = null
}
