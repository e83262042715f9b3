/*
 * Card model that parses the component's data into a RecommendTTSDTO, which RecommendTTSV reads
 * when it updates.
 */
package com.dalroria.android.onearch.items.recommend_tts

import com.dalroria.android.onearch.base.card.BaseCardModel
import com.dalroria.android.onearch.base.component.GenericComponent
import com.dalroria.android.onearch.items.recommend_tts.dto.RecommendTTSDTO

class RecommendTTSM : BaseCardModel() {

    var dto: RecommendTTSDTO? = null

    override fun parseModelInner(item: GenericComponent) {
        // A component without data sets dto to null, replacing any earlier value.
        dto = item.property.data?.toJavaObject(RecommendTTSDTO::class.java)
    }
}
