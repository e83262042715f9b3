/*
 * Maps inclusive type ranges to component creators and keeps them in insertion order.
 */
package com.youku.arch.v3.creator

import com.youku.arch.v3.IComponent
import com.youku.arch.v2.core.ComponentValue
import com.youku.arch.v3.core.ItemHolder
import com.youku.arch.v2.core.Node
import com.youku.arch.v3.core.TypeRange

class ComponentCreatorManager {

    private val creators: MutableMap<TypeRange, ComponentCreator> = LinkedHashMap()

    fun findComponent(config: ItemHolder<Node>): IComponent<ComponentValue>? {
        var component: IComponent<ComponentValue>? = null
        // Ranges are tried in insertion order, and the first creator whose range holds the type
        // and returns non-null wins. For example, type 5 matches the range 3..7. If nothing
        // matches, the result is null.
        for (range in creators.keys) {
            val start = range.typeStart
            val end = range.typeEnd
            if (config.type in start..end) {
                component = creators[range]?.createComponent(config)
                if (component != null) break
            }
        }
        return component
    }
}
