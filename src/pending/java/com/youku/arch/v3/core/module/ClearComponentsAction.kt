/*
 * Empties a module's component list while holding the list's lock, without notifying any listener.
 */
package com.youku.arch.v3.core.module

/**
 * Clear Components Action
 */
internal class ClearComponentsAction(private val module: GenericModule<*>) : () -> Unit {
    override fun invoke() {
        module.run {
            synchronized(components) {
                components.clear()
            }
        }
    }
}
