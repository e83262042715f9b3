/*
 * Turns an ItemHolder carrying a Node into a GenericComponent built from the holder's context and
 * node. create is the untyped ICreator entry point: it casts the holder without checking the
 * generic type and delegates to createItem.
 */
package com.dalroria.android.onearch.creator

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.youku.arch.v3.ICreator
import com.youku.arch.v3.core.ItemHolder
import com.youku.arch.v2.core.Node
import com.dalroria.android.onearch.base.component.GenericComponent

class ChildItemCreatorB : ICreator<Any, Any?> {
    companion object {
        // set by the hot-patch runtime
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun create(config: ItemHolder<Any?>): Any {
        return createItem(config as ItemHolder<Node>)
    }

    fun createItem(config: ItemHolder<Node>): GenericComponent {
        if (AndroidInstantRuntime.support(
                ipChange,
                "6685"
            )
        ) {
            // The override's result is cast to a non-null GenericComponent, so a null or any other
            // type throws here.
            return ipChange!!.`ipc$dispatch`(
                "6685",
                arrayOf<Any>(this, config)
            ) as GenericComponent
        }
        return GenericComponent(config.context, config.data)
    }
}
