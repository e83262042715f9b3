/*
 * Creates an item for each node in list order and appends it to the end of the component's items.
 * Nodes for which createItem returns null are skipped.
 */
package com.youku.arch.v3.core.component

import com.youku.arch.v3.core.CreateItemParams
import com.youku.arch.v2.core.Node
import com.youku.arch.v3.util.ArchLogger
import com.youku.middlewareservice.provider.info.Config

private class GenericComponentCreateItems2(private val nodes: List<Node>, private val component: GenericComponent<*>) : () -> (Unit) {
    override fun invoke() {
        nodes.forEach { node ->
            try {
                component.createItem(CreateItemParams(component.pageContext, node.type, node))?.apply {
                    // Using the current size as the index keeps the items in the same order as the
                    // nodes.
                    component.addItem(component.items.size, this, false)
                }
            } catch (e: Exception) {
                ArchLogger.e("OneArch.GenericComponent", "create item error ${node.type}${e.message}")
                if (Config.isDebuggable()) {
                    throw e
                }
            }
        }
    }
}
