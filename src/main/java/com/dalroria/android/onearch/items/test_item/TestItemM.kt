/*
 * Card model whose parsing step is empty, so it takes no data from the component.
 */
package com.dalroria.android.onearch.items.test_item

import com.dalroria.android.onearch.base.card.BaseCardModel
import com.dalroria.android.onearch.base.component.GenericComponent

class TestItemM: BaseCardModel() {
    override fun parseModelInner(item: GenericComponent) {
    }
}
