/*
 * Card view for the test item. Its init receives the component index but does nothing with it.
 */
package com.dalroria.android.onearch.items.test_item

import android.view.View
import com.dalroria.android.onearch.base.card.BaseCardView
import com.dalroria.android.onearch.base.component.GenericComponent

class TestItemV(view: View): BaseCardView<GenericComponent, TestItemM, TestItemP>(view) {
    fun init(index: Int){
    }
}
