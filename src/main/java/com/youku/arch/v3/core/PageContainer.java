/*
 * Builds and holds the root of a page's tree. The node is turned into the container's value by the
 * first level-0 parser, or wrapped in a plain ModelValue when none is configured, and each child
 * node becomes a module through the first level-1 creator. Modules stay in list order with each
 * index equal to its position, and each gets onAdd when it enters and onRemove when it leaves.
 * updateContentAdapter flattens every module's adapters into the DelegateAdapter it was given.
 * Paging goes through the PageLoader, messages go to the event handler, and requests go to the
 * Repository singleton.
 */
package com.youku.arch.v3.core;

import android.os.Bundle;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v3.ICreator;
import com.youku.arch.v3.IContainer;
import com.youku.arch.v3.IModule;
import com.youku.arch.v3.core.parser.IParser;
import com.youku.arch.v3.data.Repository;
import com.youku.arch.v3.event.EventHandler;
import com.youku.arch.v3.io.Callback;
import com.youku.arch.v3.io.IRequest;
import com.youku.arch.v3.io.RequestBuilder;
import com.youku.arch.v3.loader.PageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The root of a page: parses the page's node (parser level 0), builds a module for each child
 * node with the level-1 creator, and sends the page's requests through the repository.
 */
public class PageContainer<VALUE extends ModelValue> implements IContainer<VALUE> {

    /**
     * Supplies the config manager that picks parsers and creators, and is passed into every
     * ItemHolder this container builds.
     */
    private final IContext pageContext;
    /**
     * Ordered modules; a module's index always equals its position here, which createModules and
     * replaceModule both keep.
     */
    private final List<IModule<ModuleValue>> modules = new ArrayList<>();
    private final Bundle extra = new Bundle();
    private VALUE property;
    /**
     * Stays null until set; while null, hasNext and loadMore return false.
     */
    private PageLoader pageLoader;
    private EventHandler eventHandler;
    private RequestBuilder requestBuilder;
    /**
     * While null, updateContentAdapter does nothing.
     */
    private DelegateAdapter contentAdapter;

    /** A null node leaves the container empty until the loader hands it one. */
    public PageContainer(IContext pageContext, Node node) {
        this.pageContext = pageContext;
        if (node != null) {
            initProperties(node);
        }
    }

    @Override
    public IContext getPageContext() {
        return pageContext;
    }

    @Override
    public VALUE getProperty() {
        return property;
    }

    /** Parses the node into the container's value and replaces the modules with its children's. */
    @Override
    public void initProperties(Node node) {
        ConfigManager configManager = pageContext.getConfigManager();
        // Only the first parser in the list is used; a missing config manager or an empty list
        // falls back to a plain ModelValue.
        List<IParser> parsers = configManager == null ? null : configManager.getParserConfig(0).getParsers();
        if (parsers != null && !parsers.isEmpty()) {
            property = (VALUE) parsers.get(0).parseElement(node);
        } else {
            property = (VALUE) new ModelValue(node);
        }
        // Old modules get onRemove and the list is emptied first, so the new modules' indices
        // restart at 0.
        clearModules();
        createModules(node.getChildren());
    }

    @Override
    public List<IModule<ModuleValue>> getModules() {
        return modules;
    }

    /** Null when no level-1 creator is configured or it builds nothing for the node. */
    @Override
    public IModule<ModuleValue> createModule(ItemHolder<Node> holder) throws Exception {
        ConfigManager configManager = pageContext.getConfigManager();
        // Only the first level-1 creator is used.
        List<ICreator> creators = configManager == null ? null : configManager.getCreatorConfig(1).getCreators();
        if (creators == null || creators.isEmpty()) {
            return null;
        }
        IModule<ModuleValue> module = (IModule<ModuleValue>) creators.get(0).create(holder);
        if (module != null) {
            // The cast goes through the raw type because this container's VALUE need not be
            // ModelValue itself.
            module.setContainer((IContainer<ModelValue>) (IContainer) this);
        }
        return module;
    }

    /** A node whose module cannot be built is skipped. */
    @Override
    public void createModules(List<Node> nodes) {
        if (nodes == null) {
            return;
        }
        for (Node node : nodes) {
            try {
                IModule<ModuleValue> module = createModule(
                        new ItemHolder<>(pageContext, node.getType(), node, modules.size(), false));
                if (module != null) {
                    // The index is set before adding so it matches the position the module is
                    // about to take.
                    module.setIndex(modules.size());
                    modules.add(module);
                    module.onAdd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void replaceModule(int index, IModule<ModuleValue> module) {
        // An out-of-range index is ignored, so this can never append.
        if (index < 0 || index >= modules.size()) {
            return;
        }
        // The old module gets onRemove before the new one takes its slot and gets onAdd.
        modules.get(index).onRemove();
        module.setIndex(index);
        modules.set(index, module);
        module.onAdd();
    }

    @Override
    public void clearModules() {
        for (IModule<ModuleValue> module : modules) {
            module.onRemove();
        }
        modules.clear();
    }

    @Override
    public void setContentAdapter(DelegateAdapter contentAdapter) {
        this.contentAdapter = contentAdapter;
    }

    @Override
    public void updateContentAdapter() {
        if (contentAdapter == null) {
            return;
        }
        // A new list is built on each call: modules in order, and each module's adapters in their
        // own order.
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        for (IModule<ModuleValue> module : modules) {
            adapters.addAll(module.getAdapters());
        }
        // The whole adapter list is replaced, not merged.
        contentAdapter.setAdapters(adapters);
    }

    @Override
    public int getChildCount() {
        return modules.size();
    }

    @Override
    public PageLoader getPageLoader() {
        return pageLoader;
    }

    @Override
    public void setPageLoader(PageLoader pageLoader) {
        this.pageLoader = pageLoader;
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
        // False when no loader is set.
        return pageLoader != null && pageLoader.hasNextPage();
    }

    @Override
    public boolean loadMore() {
        if (!hasNext()) {
            return false;
        }
        // Returns true once the next page is asked for, not when it has arrived.
        pageLoader.loadNextPage();
        return true;
    }

    /** False when no handler is set as well as when the handler declines. */
    @Override
    public boolean onMessage(String type, Map<String, ?> params) {
        return eventHandler != null && eventHandler.onMessage(type, params);
    }

    @Override
    public IRequest createRequest(Map config) {
        // Null when no request builder is set.
        return requestBuilder == null ? null : requestBuilder.build(config);
    }

    @Override
    public void request(IRequest request, Callback callback) {
        // Goes to the Repository singleton whether or not a request builder is set.
        Repository.Companion.getInstance().request(request, callback);
    }
}
