/*
 * Converts the component's property data into an EnglishLevelSelectDTO kept in dto, in the same
 * way as CommonTitleM.
 */
package com.dalroria.android.onearch.items.english_level_select

import com.dalroria.android.onearch.base.component.GenericComponent
import com.dalroria.android.onearch.base.card.BaseCardModel
import com.dalroria.android.onearch.items.english_level_select.dto.EnglishLevelSelectDTO

class EnglishLevelSelectM : BaseCardModel() {
    var dto: EnglishLevelSelectDTO? = null

    override fun parseModelInner(item: GenericComponent) {
        // Null data resets dto to null.
        dto = item.property.data?.toJavaObject(EnglishLevelSelectDTO::class.java)
    }
}
