/*
 * Holds the data for a title row, converted from the component's property data into a
 * CommonTitleDTO that CommonTitleV reads.
 */
package com.dalroria.android.onearch.items.common_title

import com.dalroria.android.onearch.base.component.GenericComponent
import com.dalroria.android.onearch.base.card.BaseCardModel
import com.dalroria.android.onearch.items.common_title.dto.CommonTitleDTO

class CommonTitleM : BaseCardModel() {
    var dto: CommonTitleDTO? = null

    override fun parseModelInner(item: GenericComponent) {
        // Null data sets dto to null rather than keeping an earlier value.
        dto = item.property.data?.toJavaObject(CommonTitleDTO::class.java)
    }
}
