/*
 * Turns an ItemHolder carrying a Node into a TitleModule built from the holder's context and node.
 * create is the untyped ICreator entry point: it casts the holder and delegates to createItem.
 */
package com.dalroria.android.onearch.creator

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.youku.arch.v3.ICreator
import com.youku.arch.v3.core.ItemHolder
import com.youku.arch.v2.core.Node
import com.dalroria.android.onearch.base.component.TitleModule

class ChildItemCreatorC : ICreator<Any, Any?> {
    companion object {
        // set by the hot-patch runtime
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun create(config: ItemHolder<Any?>): Any {
        return createItem(config as ItemHolder<Node>)
    }

    fun createItem(config: ItemHolder<Node>): TitleModule {
        if (AndroidInstantRuntime.support(
                ipChange,
                "6691"
            )
        ) {
            // The override's result is cast to a non-null TitleModule, so a null or another type
            // throws.
            return ipChange!!.`ipc$dispatch`("6691", arrayOf<Any>(this, config)) as TitleModule
        }
        return TitleModule(config.context, config.data)
    }
}
