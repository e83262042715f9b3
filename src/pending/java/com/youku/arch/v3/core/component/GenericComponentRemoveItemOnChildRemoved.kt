/*
 * Tells the component's adapter that the given item was removed. The row at the item's index is
 * reported removed, and the rows from there to the component's child count are reported changed.
 * The inner adapter gets these notices when present, otherwise the outer adapter. The outer
 * adapter is returned, or null if the component has none.
 */
package com.youku.arch.v3.core.component

import com.youku.arch.v3.IItem
import com.youku.arch.v3.adapter.VBaseAdapter
import com.youku.arch.v3.adapter.VBaseHolder
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v3.view.render.GenericRenderConfig
import com.youku.middlewareservice.provider.info.Config

private class GenericComponentRemoveItemOnChildRemoved(private val item: IItem<ItemValue>, private val component: GenericComponent<*>) : () -> (VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>?) {

    override fun invoke(): VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>? {
        // The position is read from the item itself before any notice is sent.
        val position = item.getIndex()
        return component.adapter?.apply {
            var i = this.innerAdapter
            if (i != null) {
                try {
                    i.notifyItemRemoved(position)
                    // The count covers the rows from the position onward: with childCount 5 and
                    // position 2, three rows starting at 2 are refreshed.
                    i.notifyItemRangeChanged(position, item.component.childCount - position)
                } catch (e: Exception) {
                    if (Config.isDebuggable()) {
                        throw e
                    }
                }
            }
            // This branch is reached only when there is no inner adapter, because i is reassigned
            // only inside this branch.
            if (i == null) {
                i = this
                try {
                    i.notifyItemRemoved(position)
                    i.notifyItemRangeChanged(position, item.component.childCount - position)
                } catch (e: Exception) {
                    if (Config.isDebuggable()) {
                        throw e
                    }
                }
            }
        }
    }

}
