/*
 * Declares a module: an addressable, diffable object that sits in a container and holds a typed
 * property, a parser from raw nodes to that property, a child state, an int type and adapters. It
 * also manages components, handles events and makes requests.
 */
package com.youku.arch.v3

import com.youku.arch.ChildState
import com.youku.arch.v3.adapter.VBaseAdapter
import com.youku.arch.v3.adapter.VBaseHolder
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v2.core.ModelValue
import com.youku.arch.v2.core.ModuleValue
import com.youku.arch.v2.core.Node
import com.youku.arch.v3.core.parser.IParser
import com.youku.arch.v3.event.EventHandler
import com.youku.arch.v3.io.RequestClient
import com.youku.arch.v3.view.render.GenericRenderConfig

/**
 * Module接口
 */
interface IModule<VALUE : ModuleValue> : Addressable, Diff<IModule<VALUE>>, DomainObject, IComponentManager, EventHandler, RequestClient {

    var container: IContainer<ModelValue>

    /**
     * 获取对应属性
     * @return
     */
    val property: VALUE

    /**
     * 原始节点到数据模型的转化
     * @return
     */
    var parser: IParser<Node, VALUE>

    /**
     * 状态
     * @return
     */
    var childState: ChildState

    
    val type: Int

    fun getAdapters(): List<VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>>

    /**
     * Builds this module's components from the given raw nodes.
     */
    fun createComponents(nodes: List<Node>)
}
