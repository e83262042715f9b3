/*
 * Builds a GenericModule2 from an ItemHolder's context and Node data without parsing it. create
 * forwards to createModule but returns the module untyped, so callers must cast it back to
 * IModule.
 */
package com.youku.arch.v3.creator

import com.youku.arch.v3.ICreator
import com.youku.arch.v3.IModule
import com.youku.arch.v3.core.ItemHolder
import com.youku.arch.v2.core.ModuleValue
import com.youku.arch.v2.core.Node
import com.youku.arch.v3.core.module.GenericModule2

class ModuleCreator : ICreator<Any?, Node> {
    override fun create(config: ItemHolder<Node>): Any? {
        return createModule(config)
    }

    fun createModule(config: ItemHolder<Node>): IModule<ModuleValue> {
        return GenericModule2<ModuleValue>(config.context, config.data) as IModule<ModuleValue>
    }
}
