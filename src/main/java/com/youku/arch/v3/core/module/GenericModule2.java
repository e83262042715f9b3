/*
 * Builds one module of a page from its node. The node is parsed with the module's parser, which is
 * taken from the first level-1 parser if none has been set yet, or else wrapped in a plain
 * ModuleValue. Once the value is parsed, the handleTitleComponent hook runs, and then each child
 * of the value becomes a component through the first level-2 creator. Components keep an index
 * equal to their position, and their adapters, which each component builds lazily, are gathered in
 * order by getAdapters. The ChildState is marked changed after a build that got past its guards.
 */
package com.youku.arch.v3.core.module;

import android.os.Bundle;

import com.youku.arch.ChildState;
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
import java.util.List;
import java.util.Map;

/**
 * A module of a page: parses its node (parser level 1), lets a subclass reshape the children
 * (handleTitleComponent), then builds a component for each child with the level-2 creator.
 */
public class GenericModule2<VALUE extends ModuleValue> implements IModule<VALUE> {

    private final IContext pageContext;
    private final List<IComponent<ComponentValue>> components = new ArrayList<>();
    private final Bundle extra = new Bundle();
    private IContainer<ModelValue> container;
    /**
     * Picked from config only while null, so a parser given by setParser, or one already picked,
     * is kept across later initProperties calls.
     */
    private IParser<Node, VALUE> parser;
    /**
     * Marked changed by createComponents after its loop; setChildState replaces the object that
     * gets marked.
     */
    private ChildState childState = new ChildState();
    private VALUE property;
    private int index;
    private EventHandler eventHandler;
    private RequestBuilder requestBuilder;

    public GenericModule2(IContext pageContext, Node node) {
        this.pageContext = pageContext;
        // Runs from the constructor, so a subclass override of handleTitleComponent runs before
        // the subclass's own field initializers.
        initProperties(node);
    }

    @Override
    public void initProperties(Node node) {
        ConfigManager configManager = pageContext.getConfigManager();
        List<IParser> parsers = configManager == null ? null : configManager.getParserConfig(1).getParsers();
        if (parser == null && parsers != null && !parsers.isEmpty()) {
            parser = parsers.get(0);
        }
        // The unchecked cast of a ModuleValue to VALUE is only checked where the value is used as
        // a narrower type.
        property = parser != null ? parser.parseElement(node) : (VALUE) new ModuleValue(node);
        // The hook runs after parsing and before the old components are cleared, so it sees the
        // new value alongside the old components.
        handleTitleComponent();
        // Old components are dropped without onRemove, and indices restart at 0.
        components.clear();
        createComponents(property.getChildren());
    }

    /** Runs after the node is parsed and before its components are built; nothing by default. */
    public void handleTitleComponent() {
    }

    /** A node whose component cannot be built is skipped. */
    @Override
    public void createComponents(List<? extends Node> nodes) {
        // Returns without marking the ChildState changed; the same holds when no level-2 creator
        // exists.
        if (nodes == null) {
            return;
        }
        ConfigManager configManager = pageContext.getConfigManager();
        List<ICreator> creators = configManager == null ? null : configManager.getCreatorConfig(2).getCreators();
        if (creators == null || creators.isEmpty()) {
            return;
        }
        for (Node node : nodes) {
            try {
                IComponent<ComponentValue> component = (IComponent<ComponentValue>) creators.get(0)
                        .create(new ItemHolder<>(pageContext, node.getType(), node, components.size(), false));
                if (component != null) {
                    // The cast goes through the raw type because this module's VALUE need not be
                    // ModuleValue itself.
                    component.setModule((IModule<ModuleValue>) (IModule) this);
                    component.setIndex(components.size());
                    components.add(component);
                    component.onAdd();
                }
            } catch (Exception e) {
                // A failure on one node is printed and the loop goes on with the next node.
                e.printStackTrace();
            }
        }
        // Marked changed once the loop has run, even if no component was added.
        childState.setChanged();
    }

    @Override
    public List<IComponent<ComponentValue>> getComponents() {
        return components;
    }

    /** The adapters of the components that have one, in order. */
    @Override
    public List<VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>> getAdapters() {
        // A new list is built on each call, and each getAdapter call may build that component's
        // adapter.
        List<VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>>> adapters = new ArrayList<>();
        for (IComponent<ComponentValue> component : components) {
            VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>> adapter = component.getAdapter();
            if (adapter != null) {
                adapters.add(adapter);
            }
        }
        return adapters;
    }

    @Override
    public VALUE getProperty() {
        return property;
    }

    @Override
    public int getType() {
        // -1 when no value has been parsed.
        return property == null ? -1 : property.getType();
    }

    @Override
    public IContainer<ModelValue> getContainer() {
        return container;
    }

    @Override
    public void setContainer(IContainer<ModelValue> container) {
        this.container = container;
    }

    @Override
    public IParser<Node, VALUE> getParser() {
        return parser;
    }

    @Override
    public void setParser(IParser<Node, VALUE> parser) {
        this.parser = parser;
    }

    @Override
    public ChildState getChildState() {
        return childState;
    }

    @Override
    public void setChildState(ChildState childState) {
        this.childState = childState;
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
        // A module's coordinate is (its index, FIXED_HEADER_INDEX, FIXED_HEADER_INDEX), e.g.
        // module 3 gives (3, FIXED_HEADER_INDEX, FIXED_HEADER_INDEX).
        return new Coordinate(index, Coordinate.FIXED_HEADER_INDEX, Coordinate.FIXED_HEADER_INDEX);
    }

    @Override
    public IContext getPageContext() {
        return pageContext;
    }

    @Override
    public int getChildCount() {
        return components.size();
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
        // Modules never page, so loadMore always returns false.
        return false;
    }

    @Override
    public boolean loadMore() {
        return false;
    }

    /** Any other module counts as changed. */
    @Override
    public boolean diff(IModule<VALUE> target) {
        return true;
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
