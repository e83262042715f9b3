/*
 * Removes a component from a module's component list under the list's lock, then calls the
 * component's removal hook, notifies the module's own listener, marks the module's child state
 * changed and finally notifies an optional extra listener.
 */
package com.youku.arch.v3.core.module

import com.youku.arch.v3.IComponent
import com.youku.arch.v2.core.ComponentValue
import com.youku.arch.v3.core.OnChildAttachStateChangeListener

/**
 * Remove Component Action
 */
internal class RemoveComponentAction(
    private val module: GenericModule<*>,
    private val component: IComponent<ComponentValue>,
    private val listener: OnChildAttachStateChangeListener?
) : () -> Unit? {
    override fun invoke(): Unit? =
        module.run {
            synchronized(components) {
                // If the component is not in the list, nothing is removed, yet every notification
                // below still runs.
                components.remove(component)
            }
            component.onRemove()
            GenericModule.listenerOf(this).onChildRemoved(component)
            childState.setChanged()
            listener?.onChildRemoved(component)
        }
}
