/*
 * Wraps a Node in a ModelValue; parseElement casts its input to Node, so other inputs fail the
 * cast.
 */
package com.youku.arch.v3.core.parser

import com.youku.arch.v2.core.ModelValue
import com.youku.arch.v2.core.Node

open class ModelParser : IParser<Any?, Any?> {
    override fun parseElement(data: Any?): Any? {
        return parseModelValue(data as Node)
    }

    open fun parseModelValue(data: Node): ModelValue {
        return ModelValue(data)
    }
}
