/*
 * Routes a named message with an optional parameter map to one of two places: the page container
 * as a whole, or a chosen set of handlers picked out by coordinates. dispatchEventToHandlers first
 * resolves every coordinate into an EventHandler and only then delivers the message to each one in
 * list order. Resolution walks the container's module, component and item tree. On the main thread
 * it does this while holding the container's monitor, and on any other thread it goes through
 * pageContext.runOnLoaderThreadLocked. Both entry points return silently when the page has no
 * container.
 */
package com.youku.arch.v3.core

import android.os.Looper
import com.youku.arch.v2.core.ModelValue
import com.youku.arch.v3.IContainer
import com.youku.arch.v3.event.EventHandler
import com.youku.arch.v3.util.Preconditions
import com.youku.middlewareservice.provider.info.AppInfoProvider2

class EventDispatcher (private val pageContext : IContext) {

    companion object

    fun dispatchEvent(type: String, params: Map<String, Any?>?) {
        val container = pageContext.pageContainer
        if (container == null) {
            return
        }
        container.onMessage(type, params)
    }

    fun dispatchEventToHandlers(
        targets: List<Coordinate>?,
        type: String,
        params: Map<String, Any?>?
    ) {
        val container = pageContext.pageContainer
        if (container == null) {
            return
        }

        // Any exception, whether from resolution or from a handler, ends delivery to the remaining
        // targets. A non-debuggable build then swallows it.
        try {
            val targetsList = resolveTargets(container, targets)
            for (cell in targetsList) {
                deliverMessage(cell, type, params)
            }
        } catch (e: Exception) {
            // 仅在可调试包中抛出
            if (AppInfoProvider2.isDebuggable()) {
                throw e
            }
        }
    }

    /**
     * The handler's Boolean result goes back to the caller, but dispatchEventToHandlers ignores
     * it.
     */
    fun deliverMessage(cell: EventHandler, type: String, params: Map<String, Any?>?): Boolean {
        return cell.onMessage(type, params)
    }

    private fun resolveTargets(
        container: IContainer<ModelValue>,
        targets: List<Coordinate>?
    ):List<EventHandler> {
        val list = ArrayList<EventHandler>()
        // 主线程持容器锁直接解析，否则交给加载线程加锁解析
        if (Looper.getMainLooper() == Looper.myLooper()) {
            synchronized(container) {
                if (targets != null) {
                    for (c in targets) {
                        list.add(resolveTarget(container, c))
                    }
                }
            }
        } else {
            // The block appends to the same list that is returned below. A null targets list gives
            // an empty result on either branch.
            pageContext.runOnLoaderThreadLocked {
                targets?.let {
                    for (c in it) {
                        list.add(resolveTarget(container, c))
                    }
                }
            }
        }
        return list
    }

    /**
     * Descends only as deep as the coordinate asks. When isAllInvalid() holds, the module is
     * returned. When isModuleAndComponentOnly() holds, the component is returned. When
     * isAllValid() holds, the item is returned. Item-only coordinates, and any that match none of
     * these, fall back to the container itself.
     */
    private fun resolveTarget(container: IContainer<ModelValue>, c: Coordinate): EventHandler {
        if (!c.isItemOnly()) {
            Preconditions.checkState(container.childCount <= c.moduleIndex || c.moduleIndex < -1)
            val module = container.modules[c.moduleIndex]
            if (c.isAllInvalid()) {
                return module as EventHandler
            }
            Preconditions.checkState(module.childCount <= c.componentIndex || c.componentIndex < -1)
            val component = module.components[c.componentIndex]
            if (c.isModuleAndComponentOnly()) {
                return component as EventHandler
            }
            Preconditions.checkState(component.childCount <= c.itemIndex || c.itemIndex < -1)
            if (c.isAllValid()) {
                return component.items[c.itemIndex] as EventHandler
            }
        }
        return container as EventHandler
    }
}
