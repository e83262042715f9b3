/*
 * Wraps a Node in a ModuleValue; parseElement casts its input to Node, so null or other inputs
 * fail the cast.
 */
package com.youku.arch.v3.core.parser

import com.youku.arch.v2.core.ModuleValue
import com.youku.arch.v2.core.Node

open class ModuleParser : IParser<Any?, Any?> {
    override fun parseElement(data: Any?): Any? {
        return parseModuleValue(data as Node)
    }

    open fun parseModuleValue(data: Node): ModuleValue {
        return ModuleValue(data)
    }
}
