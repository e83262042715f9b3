/*
 * Turns a raw Node into a ComponentValue; parseElement casts its input to Node, so null or any
 * other type fails the cast.
 */
package com.youku.arch.v3.core.parser

import com.youku.arch.v2.core.ComponentValue
import com.youku.arch.v2.core.Node

open class ComponentParser2 : RenderListParser<Any?, Any?>() {
    override fun parseElement(data: Any?): Any? {
        return parseComponentValue(data as Node)
    }

    open fun parseComponentValue(data: Node): ComponentValue {
        return ComponentValue(data)
    }
}
