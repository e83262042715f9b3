/*
 * Wraps a Node in an ItemValue; parseElement casts its input to Node, so other inputs fail the
 * cast.
 */
package com.youku.arch.v3.core.parser

import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v2.core.Node

open class ItemParser : IParser<Any?, Any?> {
    override fun parseElement(data: Any?): Any? {
        return parseItemValue(data as Node)
    }

    open fun parseItemValue(data: Node): ItemValue {
        return ItemValue(data)
    }
}
