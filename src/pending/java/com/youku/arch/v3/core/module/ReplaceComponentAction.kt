/*
 * Refreshes the container adapter, copies this module's index onto the component's module and
 * reports every item of the component's adapter as changed.
 */
package com.youku.arch.v3.core.module

import com.youku.arch.v3.IComponent
import com.youku.arch.v2.core.ComponentValue

/**
 * Replace Component Action
 */
internal class ReplaceComponentAction(
    private val module: GenericModule<*>,
    private val component: IComponent<ComponentValue>
) : () -> Unit? {
    override fun invoke(): Unit? = module.run {
        container.updateContentAdapter()
        component.module.index = index

        component.adapter?.run {
            notifyItemRangeChanged(0, itemCount)
        }
    }
}
