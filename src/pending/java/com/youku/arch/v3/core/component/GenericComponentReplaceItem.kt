/*
 * Tells the component's adapter that the row at index changed. The notice goes to the inner
 * adapter when one exists and to the outer one otherwise. The outer adapter is returned, or null
 * when the component has none.
 */
package com.youku.arch.v3.core.component

import com.youku.arch.v3.IItem
import com.youku.arch.v3.adapter.VBaseAdapter
import com.youku.arch.v3.adapter.VBaseHolder
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v3.view.render.GenericRenderConfig

private class GenericComponentReplaceItem(private val component: GenericComponent<*>, private val index: Int) : () -> (VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>?) {

    override fun invoke(): VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>? {
        return component.adapter?.apply {
            if (this.innerAdapter != null) {
                this.innerAdapter!!.apply {
                    // The index is checked against the notified adapter's own item count, so an
                    // index at or past the end sends nothing: with itemCount 3, index 3 is
                    // ignored.
                    if (index < this.itemCount) {
                        this.notifyItemChanged(index)
                    }
                }
            } else {
                this.apply {
                    if (index < this.itemCount) {
                        this.notifyItemChanged(index)
                    }
                }
            }
        }
    }

}
