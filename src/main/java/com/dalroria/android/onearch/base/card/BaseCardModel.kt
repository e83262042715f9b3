package com.dalroria.android.onearch.base.card

import com.dalroria.android.onearch.base.component.GenericComponent

abstract class BaseCardModel : BaseContract.Model<GenericComponent> {
    // Parsing is done in parseModelInner, which the presenter calls on init
    override fun parseModel(item: GenericComponent) {
    }

    /**
     * Runs before adjustContentMargin, updatePresenter and updateViews, so those see parsed data.
     */
    abstract override fun parseModelInner(item: GenericComponent)

}
