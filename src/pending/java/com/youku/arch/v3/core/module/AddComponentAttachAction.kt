/*
 * Inserts a component into a module's component list at a given position, then notifies the
 * module's own listener, marks the module's child state changed, calls the component's add hook
 * and finally notifies an optional extra listener.
 */
package com.youku.arch.v3.core.module

import com.youku.arch.v3.IComponent
import com.youku.arch.v2.core.ComponentValue
import com.youku.arch.v3.core.OnChildAttachStateChangeListener

/**
 * Add Component Attach Action
 */
internal class AddComponentAttachAction(
    private val module: GenericModule<*>,
    private val component: IComponent<ComponentValue>,
    private val listener: OnChildAttachStateChangeListener?,
    private val index: Int
) : () -> Unit? {
    /**
     * The result is whatever the last call returns, so it is null when no extra listener was
     * given.
     */
    override fun invoke(): Unit? =
        module.run {
            // Qualified so the module's own index does not shadow the insertion position
            synchronized(components) {
                // Under the lock, the inserted component is read back at the same position to
                // point its module at this module and to copy the component's page context onto
                // that module.
                components.add(this@AddComponentAttachAction.index, component)
                components[this@AddComponentAttachAction.index].module = this
                components[this@AddComponentAttachAction.index].module.pageContext = component.pageContext
            }
            GenericModule.listenerOf(this).onChildAdded(component)
            childState.setChanged()
            component.onAdd()
            listener?.onChildAdded(component)
        }
}
