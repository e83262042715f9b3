/*
 * Defines the shared card contract. Models expose parseModelInner, which the presenter's init
 * calls. Views expose updateViews, which runs after parsing. Presenters expose the bound item and
 * its page context.
 */
package com.dalroria.android.onearch.base.card

import com.youku.arch.v3.IItem
import com.youku.arch.v3.core.IContext
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v3.view.IContract

interface BaseContract {

    interface Model<DATA : IItem<ItemValue>> : IContract.Model<DATA> {
        fun parseModelInner(item: DATA)
    }

    interface View : IContract.View {
        fun updateViews()
    }

    interface Presenter<DATA : IItem<ItemValue>, MODEL : Model<DATA>> : IContract.Presenter<DATA, MODEL> {
        fun getData(): DATA
        fun getPageContext(): IContext
    }
}
