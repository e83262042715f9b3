/*
 * Runs after a child item is added at index. It first passes the container's current child
 * adapters to the content adapter's r method. It then tells the component's adapter that a row was
 * inserted at index. The inner adapter gets that notice when present, otherwise the outer one. The
 * outer adapter is returned, or null when the component has none.
 */
package com.youku.arch.v3.core.component

import com.alibaba.android.vlayout.DelegateAdapter
import com.youku.arch.v3.IItem
import com.youku.arch.v3.adapter.VBaseAdapter
import com.youku.arch.v3.adapter.VBaseHolder
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v3.view.render.GenericRenderConfig
import com.youku.middlewareservice.provider.info.Config

private class GenericComponentAddItemOnChildAdded(private val component: GenericComponent<*>, private val index: Int) : () -> (VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>?) {

    override fun invoke(): VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>? {
        component.container.getContentAdapter().r(component.container.getChildAdapters() as List<DelegateAdapter.Adapter<*>>?)
        return component.adapter?.apply {
            if (this.innerAdapter != null) {
                try {
                    this.innerAdapter!!.notifyItemInserted(index)
                } catch (ignored: Exception) {
                    if (Config.isDebuggable()) {
                        ignored.printStackTrace()
                    }
                }

            } else {
                // Without an inner adapter the outer one is notified, and here no exception is
                // caught.
                this.notifyItemInserted(index)
            }
        }
    }

}
