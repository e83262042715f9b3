/*
 * Binds a GenericComponent item to its model and view once per distinct item. The steps run in
 * this order: init parses the model, adjusts the top margin, calls the updatePresenter hook, then
 * refreshes the view. The hash of the last parsed item is kept in dataId. Rebinding an item with
 * the same hash code returns right after super.init and skips all of those steps.
 */
package com.dalroria.android.onearch.base.card

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.youku.arch.v3.core.IContext
import com.youku.arch.v3.event.EventHandler
import com.youku.arch.v3.view.Presenter
import com.dalroria.android.R
import com.dalroria.android.onearch.base.component.GenericComponent
import com.dalroria.android.onearch.base.component.TitleModule
import com.yc.foundation.util.AppInfo2

abstract class BaseCardPresenter<D : GenericComponent, M : BaseContract.Model<D>, V : BaseContract.View>(mClassName: String?, vClassName: String, renderView: android.view.View?, eventHandler: EventHandler, config: String?) : Presenter<D, M, V>(mClassName, vClassName, renderView, eventHandler, config), BaseContract.Presenter<D, M> {

    /**
     * Hash code of the last parsed item, -1 before any item has been parsed.
     */
    private var dataId: Int = -1

    override fun init(item: D) {
        super.init(item)
        // Skip re-parsing when the same item is bound again
        if (dataId == item.hashCode()) {
            Log.d("BaseCardP", "init() called with: item.type = ${item.type} dataId = $dataId 避免重复执行")
            return
        }
        // Parsing must come before updatePresenter and updateViews, since both work against the
        // newly parsed model.
        dataId = item.hashCode()
        model.parseModelInner(item)
        adjustContentMargin(item)
        updatePresenter()
        view.updateViews()
    }

    // Adds column spacing above the first card of a titled module unless it is near the top
    private fun adjustContentMargin(item: D) {
        val module = item.module
        var titleModule: TitleModule? = null
        if (module is TitleModule) {
            titleModule = module
        }
        // Modules that are not a TitleModule leave the existing top margin untouched.
        if (titleModule != null) {
            // If the layout params are not RecyclerView.LayoutParams, the cast yields null and
            // both margin assignments below are skipped.
            val params = view.renderView?.layoutParams
            val recyclerViewLayoutParams = if (params is RecyclerView.LayoutParams) params else null
            // Example: with isTitleHandled true, component.index 0 and index 2, the margin is set
            // to child_column_spacing; with index 1 or a non-zero component index, it is reset to
            // 0.
            if (titleModule.isTitleHandled && item.component.index == 0 && item.index > 1) {
                recyclerViewLayoutParams?.topMargin = AppInfo2.getApplication().run {
                    resources.getDimensionPixelOffset(R.dimen.child_column_spacing)
                }
            } else {
                recyclerViewLayoutParams?.topMargin = 0
            }
        }
    }

    override fun getPageContext(): IContext {
        return item.pageContext
    }

    override fun getData(): D {
        return item
    }

    /**
     * Hook for subclasses, run after parsing and the margin step but before view.updateViews;
     * empty by default.
     */
    open fun updatePresenter() {

    }

}
