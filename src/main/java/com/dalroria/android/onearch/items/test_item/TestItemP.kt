/*
 * Card presenter that joins TestItemM and TestItemV. On init it runs the base setup, then passes
 * the component's index to the view.
 */
package com.dalroria.android.onearch.items.test_item

import android.view.View
import com.youku.arch.v3.event.EventHandler
import com.dalroria.android.onearch.base.card.BaseCardPresenter
import com.dalroria.android.onearch.base.component.GenericComponent

class TestItemP(mClassName: String?, vClassName: String, renderView: View?, eventHandler: EventHandler, config: String?)
    : BaseCardPresenter<GenericComponent, TestItemM, TestItemV>(mClassName, vClassName, renderView, eventHandler, config) {
    override fun init(item: GenericComponent) {
        // The base setup runs before the view is given the index.
        super.init(item)
        view.init(item.index)
    }
}
