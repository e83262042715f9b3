/*
 * After a component is removed, reports every item of its adapter, if it has one, as removed,
 * refreshes the module container's adapter and clears the module's child-changed flag.
 */
package com.youku.arch.v3.core.module

import com.youku.arch.v3.IComponent
import com.youku.arch.v2.core.ComponentValue
import com.youku.arch.v3.util.ArchLogger
import com.youku.middlewareservice.provider.info.AppInfoProvider2

/**
 * Remove Component Child Removed Action
 */
internal class RemoveComponentChildRemovedAction(
    private val component: IComponent<ComponentValue>,
    private val module: GenericModule<*>
) :
    () -> Unit {
    override fun invoke() {
        component.adapter?.run {
            if (AppInfoProvider2.isDebuggable()) {
                ArchLogger.log(
                    "OneArch.GenericModule",
                    "notifyItemRangeRemoved removeComponent ${module.childCount} , ${module.coordinate}"
                )
            }
            // itemCount is the adapter's own count, so an adapter holding 4 items reports
            // positions 0 to 3 as removed.
            notifyItemRangeRemoved(0, itemCount)
        }
        module.container.updateContentAdapter()
        // The flag is cleared only when it is set, such as by the removal step that marks it
        // changed.
        if (module.childState.hasChanged()) {
            module.childState.clearChanged()
        }
    }
}
