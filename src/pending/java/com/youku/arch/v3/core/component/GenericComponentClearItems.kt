/*
 * Empties the component's item list one entry at a time, calling onRemove on each item after it is
 * taken out.
 */
package com.youku.arch.v3.core.component

private class GenericComponentClearItems(private val component: GenericComponent<*>) : () -> (Unit) {

    override fun invoke() {
        val iter = component.items.iterator()
        while (iter.hasNext()) {
            val item = iter.next()
            // Removing through the iterator keeps the loop from changing the list behind its own
            // back.
            iter.remove()
            item.onRemove()
        }
    }

}
