/*
 * Creates a component for an ItemHolder. It first asks the context's ComponentCreatorManager and
 * falls back to a NotificationComponent built from the holder's context and Node. create returns
 * the result untyped.
 */
package com.youku.arch.v3.creator

import com.youku.arch.v3.IComponent
import com.youku.arch.v3.ICreator
import com.youku.arch.v2.core.ComponentValue
import com.youku.arch.v3.core.ItemHolder
import com.youku.arch.v2.core.Node
import com.youku.arch.v3.core.component.NotificationComponent

/**
 * 优先由 ComponentCreatorManager 按类型创建, 否则创建默认组件
 */
open class ComponentCreator : ICreator<Any?, Node> {

    override fun create(config: ItemHolder<Node>): Any? {
        return createComponent(config)
    }

    open fun createComponent(config: ItemHolder<Node>): IComponent<ComponentValue> {
        val creatorManager = config.context.componentCreatorManager
        var component: IComponent<ComponentValue>? = null

        if (creatorManager != null) {
            component = creatorManager.findComponent(config)
        }

        // The fallback is used when no manager is set or when no registered range yields a
        // component.
        if (component != null) {
            return component
        }
        return NotificationComponent(config.context, config.data) as IComponent<ComponentValue>
    }
}
