/*
 * Builds a BaseItem from an ItemHolder's context and Node data without parsing it. create forwards
 * to createItem but returns the item untyped, so callers must cast it back to IItem.
 */
package com.youku.arch.v3.creator

import com.youku.arch.v3.ICreator
import com.youku.arch.v3.IItem
import com.youku.arch.v3.core.ItemHolder
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v2.core.Node
import com.youku.arch.v3.core.item.BaseItem

/**
 * des:只转换, 没解析
 * 只创建
 */
class ItemCreator : ICreator<Any?, Node> {
    override fun create(config: ItemHolder<Node>): Any? {
        return createItem(config)
    }

    fun createItem(config: ItemHolder<Node>): IItem<ItemValue> {
        return BaseItem<ItemValue>(config.context, config.data) as IItem<ItemValue>
    }
}
