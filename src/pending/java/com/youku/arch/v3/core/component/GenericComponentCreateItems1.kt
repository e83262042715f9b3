/*
 * Builds the component's items from its property's children, and does nothing and returns null
 * when children is null.
 */
package com.youku.arch.v3.core.component

private class GenericComponentCreateItems1(private val component: GenericComponent<*>) : () -> (Unit?) {

    override fun invoke(): Unit? {
        return component.property.children?.let {
            component.createItems(it)
        }
    }

}
