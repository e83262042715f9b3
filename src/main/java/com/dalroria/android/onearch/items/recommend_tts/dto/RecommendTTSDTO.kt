/*
 * Data for a recommendation card with spoken text: images, a mark, a subtitle, an action and the
 * text to read aloud. Every field starts null.
 */
package com.dalroria.android.onearch.items.recommend_tts.dto

import com.dalroria.android.onearch.modules.dto.Action
import com.dalroria.android.onearch.modules.dto.Mark

class RecommendTTSDTO {

    /**
     * 背景图片
     */
    var bgImg: String? = null
    var img: String? = null
    /**
     * ip形象
     */
    var ipImg: String? = null
    var mark: Mark? = null
    /**
     * 副标题
     */
    var subtitle: String? = null
    var action: Action? = null
    /**
     * 需要进行语音播报的ttsTxt
     */
    var ttsTxt: String? = null

}
