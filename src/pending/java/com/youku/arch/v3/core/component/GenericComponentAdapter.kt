/*
 * Deferred call that asks the given component to create its adapter and returns it, which may be
 * null.
 */
package com.youku.arch.v3.core.component

import com.youku.arch.v3.IItem
import com.youku.arch.v3.adapter.VBaseAdapter
import com.youku.arch.v3.adapter.VBaseHolder
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v3.view.render.GenericRenderConfig

private class GenericComponentAdapter(private val component: GenericComponent<*>) : () -> (VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>?) {

    override fun invoke() = component.createAdapter()

}
