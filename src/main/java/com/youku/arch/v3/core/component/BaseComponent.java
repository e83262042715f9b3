/*
 * Builds one component of a module from its node. The node is parsed by the first level-2 parser,
 * or wrapped in a plain ComponentValue. Each child of the parsed value becomes an item through the
 * first level-3 creator, then parses its own node and is attached to this component. The adapter
 * is built lazily by the first level-4 creator, from the component's type and its item list, and
 * is cached until initProperties runs again. Items keep an index equal to their position, and
 * getCoordinate combines the module's index with this component's index.
 */
package com.youku.arch.v3.core.component;

import android.os.Bundle;

import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v3.IComponent;
import com.youku.arch.v3.IContainer;
import com.youku.arch.v3.ICreator;
import com.youku.arch.v3.IItem;
import com.youku.arch.v3.IModule;
import com.youku.arch.v3.adapter.VBaseAdapter;
import com.youku.arch.v3.adapter.VBaseHolder;
import com.youku.arch.v3.core.ConfigManager;
import com.youku.arch.v3.core.Coordinate;
import com.youku.arch.v3.core.IContext;
import com.youku.arch.v3.core.ItemHolder;
import com.youku.arch.v3.core.parser.IParser;
import com.youku.arch.v3.data.Repository;
import com.youku.arch.v3.event.EventHandler;
import com.youku.arch.v3.io.Callback;
import com.youku.arch.v3.io.IRequest;
import com.youku.arch.v3.io.RequestBuilder;
import com.youku.arch.v3.view.render.GenericRenderConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A component of a module: parses its node (parser level 2), builds an item for each child with
 * the level-3 creator and has it parse its node, and has its adapter built by the level-4 creator
 * from its type and items.
 */
public class BaseComponent<VALUE extends ComponentValue> implements IComponent<VALUE> {

    private final IContext pageContext;
    /**
     * Ordered items; each index equals its position, kept by createItems and restored by
     * updateChildIndex.
     */
    private final List<IItem<ItemValue>> items = new ArrayList<>();
    private final Bundle extra = new Bundle();
    private IModule<ModuleValue> module;
    private VALUE property;
    private int index;
    private EventHandler eventHandler;
    private RequestBuilder requestBuilder;
    /**
     * Cached adapter; built on first getAdapter and dropped by initProperties.
     */
    private VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>> adapter;

    public BaseComponent(IContext pageContext, Node node) {
        this.pageContext = pageContext;
        // Runs from the constructor, so a subclass override of initProperties runs before the
        // subclass's own field initializers.
        initProperties(node);
    }

    @Override
    public void initProperties(Node node) {
        ConfigManager configManager = pageContext.getConfigManager();
        // Only the first level-2 parser is used.
        List<IParser> parsers = configManager == null ? null : configManager.getParserConfig(2).getParsers();
        property = parsers != null && !parsers.isEmpty()
                ? (VALUE) parsers.get(0).parseElement(node) : (VALUE) new ComponentValue(node);
        items.clear();
        // Dropping the cached adapter makes the next getAdapter build one over the new items.
        adapter = null;
        // Items are built from the parsed value's children, so a parser that reshapes children
        // changes which items are built.
        createItems(property.getChildren());
    }

    /** A node whose item cannot be built is skipped. */
    public void createItems(List<Node> nodes) {
        ConfigManager configManager = pageContext.getConfigManager();
        List<ICreator> creators = configManager == null ? null : configManager.getCreatorConfig(3).getCreators();
        // A null node list, or no level-3 creator, adds no items.
        if (nodes == null || creators == null || creators.isEmpty()) {
            return;
        }
        for (Node node : nodes) {
            try {
                IItem<ItemValue> item = (IItem<ItemValue>) creators.get(0)
                        .create(new ItemHolder<>(pageContext, node.getType(), node, items.size(), false));
                if (item != null) {
                    // The item parses its node before setComponent, so during its initProperties
                    // it has no component yet.
                    item.initProperties(node);
                    item.setComponent((IComponent<ComponentValue>) (IComponent) this);
                    item.setIndex(items.size());
                    items.add(item);
                    item.onAdd();
                }
            } catch (Exception e) {
                // A failure on one node is printed and the loop goes on with the next node.
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<IItem<ItemValue>> getItems() {
        return items;
    }

    @Override
    public VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>> getAdapter() {
        if (adapter == null) {
            // A null result is not cached, so each call retries the build until a creator returns
            // an adapter.
            adapter = buildAdapter();
        }
        return adapter;
    }

    /**
     * Asks the level-4 creator for the adapter of this component's type, handing it the items as
     * "data"; null when no creator is configured.
     */
    public VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>> buildAdapter() {
        ConfigManager configManager = pageContext.getConfigManager();
        List<ICreator> creators = configManager == null ? null : configManager.getCreatorConfig(4).getCreators();
        if (creators == null || creators.isEmpty()) {
            return null;
        }
        Map<String, Object> data = new HashMap<>();
        // The live items list goes in under "data", so later changes to the list are visible to
        // whatever holds the map.
        data.put("data", items);
        return (VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>) creators.get(0)
                .create(new ItemHolder<>(pageContext, getType(), data, index, false));
    }

    @Override
    public void updateChildIndex() {
        // Renumbers items from 0 in list order, e.g. after removals leave gaps.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setIndex(i);
        }
    }

    @Override
    public int getType() {
        // -1 when no value has been parsed.
        return property == null ? -1 : property.getType();
    }

    @Override
    public VALUE getProperty() {
        return property;
    }

    @Override
    public IModule<ModuleValue> getModule() {
        return module;
    }

    @Override
    public void setModule(IModule<ModuleValue> module) {
        this.module = module;
    }

    @Override
    public IContainer<ModelValue> getContainer() {
        return module == null ? null : module.getContainer();
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public Coordinate getCoordinate() {
        // With a module the coordinate is (module index, component index, FIXED_HEADER_INDEX),
        // e.g. component 2 of module 5 gives (5, 2, FIXED_HEADER_INDEX); without a module the
        // first part is FIXED_HEADER_INDEX.
        return new Coordinate(module == null ? Coordinate.FIXED_HEADER_INDEX : module.getIndex(), index,
                Coordinate.FIXED_HEADER_INDEX);
    }

    @Override
    public IContext getPageContext() {
        return pageContext;
    }

    @Override
    public int getChildCount() {
        return items.size();
    }

    @Override
    public void onAdd() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public Bundle getExtra() {
        return extra;
    }

    @Override
    public EventHandler getEventHandler() {
        return eventHandler;
    }

    @Override
    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    @Override
    public RequestBuilder getRequestBuilder() {
        return requestBuilder;
    }

    @Override
    public void setRequestBuilder(RequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    @Override
    public boolean hasNext() {
        // Components never page, so loadMore always returns false.
        return false;
    }

    @Override
    public boolean loadMore() {
        return false;
    }

    @Override
    public boolean onMessage(String type, Map<String, ?> params) {
        return eventHandler != null && eventHandler.onMessage(type, params);
    }

    @Override
    public IRequest createRequest(Map config) {
        return requestBuilder == null ? null : requestBuilder.build(config);
    }

    @Override
    public void request(IRequest request, Callback callback) {
        // Goes to the Repository singleton whether or not a request builder is set.
        Repository.Companion.getInstance().request(request, callback);
    }
}
