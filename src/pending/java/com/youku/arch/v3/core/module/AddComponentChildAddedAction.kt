/*
 * After a component is added, refreshes the module container's adapter and, only when the
 * component has an adapter, reports the component's children as newly inserted items, logging the
 * module's child count and coordinate first in debuggable builds.
 */
package com.youku.arch.v3.core.module

import com.youku.arch.v3.IComponent
import com.youku.arch.v2.core.ComponentValue
import com.youku.arch.v3.util.ArchLogger
import com.youku.middlewareservice.provider.info.AppInfoProvider2

/**
 * Add Component Child Added Action
 */
internal class AddComponentChildAddedAction(
    private val module: GenericModule<*>,
    private val component: IComponent<ComponentValue>
) : () -> Unit {
    override fun invoke() {
        module.container.updateContentAdapter()
        if (component.adapter != null) {
            if (AppInfoProvider2.isDebuggable()) {
                ArchLogger.log(
                    "OneArch.GenericModule",
                    "notifyItemRangeInserted onAdd child ${module.childCount}, ${module.coordinate}"
                )
            }
            component.adapter?.run {
                // The range starts at 0 and spans the component's child count, so 3 children are
                // reported as positions 0 to 2.
                notifyItemRangeInserted(0, component.childCount)
            }
        }
    }
}
