/*
 * BaseItem is the leaf of the container, module, component and item tree. It parses a raw Node
 * into a typed property, reports its index and coordinate, and forwards messages to an optional
 * EventHandler. initProperties must run before getType or getProperty, because property and parser
 * are lateinit. setComponent must likewise run before any index, coordinate, module or container
 * lookup. The base class supports no network work: createRequest and request throw, and hasNext
 * and loadMore return false.
 */
package com.youku.arch.v3.core.item

import android.os.Bundle
import com.youku.arch.v3.IComponent
import com.youku.arch.v3.IContainer
import com.youku.arch.v3.IItem
import com.youku.arch.v3.IModule
import com.youku.arch.v2.core.ComponentValue
import com.youku.arch.v3.core.ConfigManager
import com.youku.arch.v3.core.Coordinate
import com.youku.arch.v3.core.EventDispatcher
import com.youku.arch.v3.core.IContext
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v2.core.ModelValue
import com.youku.arch.v2.core.ModuleValue
import com.youku.arch.v2.core.Node
import com.youku.arch.v3.core.parser.IParser
import com.youku.arch.v3.core.parser.ItemParser
import com.youku.arch.v3.event.EventHandler
import com.youku.arch.v3.io.Callback
import com.youku.arch.v3.io.IRequest
import com.youku.arch.v3.io.RequestBuilder
import com.youku.arch.v3.typeconvert.TypeConverter2
import java.util.HashMap

open class BaseItem<VALUE : ItemValue>(private var pageContext: IContext) : IItem<VALUE> {

    /**
     * @return the node
     */
    var node: Node? = null
        private set
    /**
     * initProperties sets this to the parsed node. It is separate from node, which only the
     * secondary constructor sets.
     */
    private var data: Node? = null
    /**
     * Get the component
     *
     * @return the component this item belongs to
     */
    private lateinit var component: IComponent<ComponentValue>
    /**
     * Stays -1 until the constructor with a node, setType or initProperties assigns it.
     */
    private var type = -1
    private var eventHandler: EventHandler? = null
    private var requestBuilder: RequestBuilder? = null
    private var itemIndex = 0
    private var childCount = 0
    private val extra = Bundle()
    private lateinit var property: VALUE
    private lateinit var parser: IParser<Node, VALUE>

    override fun getPageContext(): IContext = pageContext

    override fun getComponent(): IComponent<ComponentValue> = component

    override fun setComponent(component: IComponent<ComponentValue>) {
        this.component = component
    }

    override fun getExtra(): Bundle = extra

    override fun getProperty(): VALUE = property

    override fun getParser(): IParser<Node, VALUE> = parser

    override fun setParser(parser: IParser<Node, VALUE>) {
        this.parser = parser
    }

    /**
     * Records the node and its raw type, but property stays uninitialised until initProperties
     * runs.
     */
    constructor(c : IContext, node : Node) : this(c) {
        this.node = node
        setType(node.type)
    }

    /**
     * If newData is not an IItem, the cast throws. The base matches accepts every item, so diff
     * returns true.
     */
    override fun diff(newData: Any?): Boolean {
        return matches(newData as IItem<ItemValue>)
    }

    override fun setType(type: Int) {
        this.type = type
    }

    override fun getType(): Int {
        val node = node
        // The stored type is converted together with the parsed property and the node's data.
        // Calling this before initProperties throws, because property is still unset.
        return TypeConverter2.convertType(type, property as Node, node?.data)
    }

    override fun initProperties(node: Node) {
        // 优先使用配置的解析器，否则使用默认解析器
        val configManager: ConfigManager? = pageContext.configManager
        // The first parser in config slot 3 is used when one exists. Otherwise, and also when the
        // config manager or its parser list is absent, the item falls back to ItemParser.
        val parserConfig = configManager?.getParserConfig(3)
        val configParser: IParser<Node, VALUE>? = parserConfig?.parsers?.getOrNull(0) as IParser<Node, VALUE>?
        parser = configParser ?: ItemParser() as IParser<Node, VALUE>
        property = parser.parseElement(node)
        // The parsed type replaces any type the constructor set from the raw node.
        setType(property.type)
        data = node
        // data 存在但为空时派发异常事件
        if (property.data != null && property.data!!.isEmpty()) {
            val params: MutableMap<String, Any?> = HashMap()
            params["id"] = property.id
            params["type"] = property.type
            if (property.data != null) {
                params["data"] = property.data
            }
            if (property.rawJson != null) {
                params["rawJson"] = property.rawJson
            }
            val eventManager: EventDispatcher? = pageContext.eventDispatcher
            eventManager?.dispatchEvent("EventBus://exception//ItemDataEmpty", params)
        }
    }

    override fun onMessage(type: String, params: Map<String, Any?>?): Boolean {
        // The result is false when no handler is set, and also when the handler itself returns
        // false.
        return getEventHandler()?.onMessage(type, params) == true
    }

    override fun onAdd() {}
    /**
     * Each index read on this line triggers an updateChildIndex call on the component.
     */
    override fun getCoordinate(): Coordinate = Coordinate(getModule().index, component.index, index)

    override fun onRemove() {
        // The index getter re-syncs through component.updateChildIndex first, so the decrement applies to
        // the refreshed index.
        index = index - 1
    }

    override fun createRequest(config: Map<*, *>): IRequest {
        throw UnsupportedOperationException()
    }

    override fun request(request: IRequest, callback: Callback) {
        throw UnsupportedOperationException()
    }

    open fun matches(newItem: IItem<ItemValue>): Boolean {
        return true
    }

    override fun getModule(): IModule<ModuleValue> = component.module

    override fun getContainer(): IContainer<ModelValue>? {
        return component.container
    }

    override fun getEventHandler(): EventHandler? {
        return eventHandler
    }

    override fun setEventHandler(eventHandler: EventHandler?) {
        this.eventHandler = eventHandler
    }

    override fun getRequestBuilder(): RequestBuilder? {
        return requestBuilder
    }

    override fun setRequestBuilder(requestBuilder: RequestBuilder?) {
        this.requestBuilder = requestBuilder
    }

    override var index: Int
        get() {
            // Every read calls into the component first. A read therefore does work, and it throws
            // if setComponent has not been called yet.
            component.updateChildIndex()
            return itemIndex
        }
        set(newIndex) {
            itemIndex = newIndex
        }

    override operator fun hasNext(): Boolean {
        return false
    }

    /**
     * The result is 0 here, because nothing in this class assigns childCount.
     */
    override fun getChildCount(): Int {
        return childCount
    }

    override fun loadMore(): Boolean {
        return false
    }
}
