/*
 * Turns an ItemHolder carrying a Node into a ChildComponent built from the holder's context and
 * node. create is the untyped ICreator entry point: it casts the holder and delegates to
 * createItem, where the override check runs.
 */
package com.dalroria.android.onearch.creator

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.youku.arch.v3.ICreator
import com.youku.arch.v3.core.ItemHolder
import com.youku.arch.v2.core.Node
import com.dalroria.android.onearch.base.component.ChildComponent

class ChildItemCreatorA : ICreator<Any, Any?> {
    companion object {
        // set by the hot-patch runtime
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun create(config: ItemHolder<Any?>): Any {
        return createItem(config as ItemHolder<Node>)
    }

    fun createItem(config: ItemHolder<Node>): ChildComponent {
        if (AndroidInstantRuntime.support(
                ipChange,
                "6676"
            )
        ) {
            // The override's result is cast to a non-null ChildComponent, so a null or another
            // type throws.
            return ipChange!!.`ipc$dispatch`("6676", arrayOf<Any>(this, config)) as ChildComponent
        }
        return ChildComponent(config.context, config.data)
    }
}
