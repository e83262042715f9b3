/*
 * PageContainer drives each module in this order: initProperties, setContainer, setIndex, then
 * createComponents. createComponent has the factory make each component, links it to this module,
 * initializes it, and for GenericComponent builds its items. addComponent and removeComponent keep
 * component indices equal to list positions and, when asked, rebuild the page's content adapter on
 * the UI thread. Components are shown two ways: getAdapters lists each component's own adapter for
 * the container, while getAdapter builds one adapter over all items.
 */
package com.youku.arch.v2.core.module;

import android.os.Bundle;

import com.youku.arch.ChildState;
import com.youku.arch.RequestBuilder;
import com.youku.arch.core.OnChildAttachStateChangeListener;
import com.youku.arch.core.Position2;
import com.youku.arch.event.EventHandler;
import com.youku.arch.io.Callback;
import com.youku.arch.io.IRequest;
import com.youku.arch.v2.ICreator;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ItemHolder;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.component.GenericComponent;
import com.youku.arch.v2.core.parser.DefaultModuleParser;
import com.youku.arch.v2.core.parser.IParser;
import com.youku.arch.v2.support.CreatorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A module of a page: it parses its node with the page's module parser and makes one component
 * per child node with the page's component creators. Subclasses add a title through
 * handleTitleComponent, which runs once the property is parsed.
 */
public class GenericModule<V extends ModuleValue> implements IModule<V> {

    /**
     * May be null; the default parser is then used, and notifyContainer does nothing.
     */
    protected final IContext mPageContext;
    protected Node mNode;
    protected V mProperty;
    protected IParser<Node, V> mParser;
    protected int mIndex = -1;
    protected int mType = -1;
    /**
     * Set from the isTabModule hook on every initProperties.
     */
    protected boolean isTabModule;
    /** Title of the tab the module's tab header shows as selected. */
    public String mCurrentTabName;
    protected IContainer mContainer;
    protected final List<IComponent> mComponents = new ArrayList<>();
    /**
     * Read here only by getCurrentSubModule.
     */
    protected final Map<String, SubModule> mSubModules = new HashMap<>();
    /**
     * Built once, on the first getAdapter call.
     */
    protected VBaseAdapter mAdapter;
    private ChildState mChildState;
    private EventHandler mEventHandler;
    private RequestBuilder mRequestBuilder;
    private final Bundle extra = new Bundle();

    public GenericModule(IContext context, Node node) {
        mPageContext = context;
        if (node != null) {
            mNode = node;
            mType = node.getType();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initProperties(Node node) {
        mNode = node;
        mType = node.getType();
        if (mParser == null) {
            IParser parser = null;
            if (mPageContext != null && mPageContext.getConfigManager() != null) {
                // Group 1 is the module group; its first parser is used.
                parser = mPageContext.getConfigManager().getParserGroup(1).getParsers().get(0);
            }
            setParser(parser != null ? parser : new DefaultModuleParser());
        }
        mProperty = mParser.parseElement(node);
        // Both hooks run after the property is parsed, so subclasses can read mProperty in them.
        isTabModule = isTabModule(mType);
        handleTitleComponent();
    }

    /** Whether modules of this type show tabs (and then no title of their own). */
    protected boolean isTabModule(int type) {
        // The base treats no type as a tab module.
        return false;
    }

    /** Hook for modules that put a title before their components; the base has none. */
    protected void handleTitleComponent() {
    }

    @Override
    public void createComponents(List<Node> nodes) {
        if (nodes == null) {
            return;
        }
        for (Node node : nodes) {
            ItemHolder<Node> holder = new ItemHolder<>(mPageContext);
            holder.setType(node.getType());
            holder.setData(node);
            // A node that throws is logged and skipped, and the rest still get dense indices.
            try {
                IComponent component = createComponent(holder);
                if (component != null) {
                    // No container refresh while building; PageContainer updates the content
                    // adapter itself afterwards.
                    addComponent(mComponents.size(), component, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IComponent createComponent(ItemHolder<Node> holder) throws Exception {
        IComponent component = CreatorFactory.createComponentFactory(mPageContext).create(holder);
        if (component != null) {
            // The module is set before initProperties so the component can reach its module and
            // container during parsing; createItems comes last because it reads the node that
            // initProperties stored.
            component.setModule(this);
            component.initProperties(holder.getData());
            // Only GenericComponent gets items built here; other IComponent types have to build
            // their own.
            if (component instanceof GenericComponent) {
                ((GenericComponent) component).createItems();
            }
        }
        return component;
    }

    @Override
    public List<IComponent> getComponents() {
        return mComponents;
    }

    @Override
    public void addComponent(int index, IComponent component, boolean notifyChange) {
        // The module is set again, since the component may come from outside createComponent.
        component.setModule(this);
        mComponents.add(index, component);
        // All components are renumbered, so later ones shift up by one.
        updateChildIndex();
        component.onAdd();
        if (notifyChange) {
            notifyContainer();
        }
    }

    public void addComponent(int index, IComponent component, OnChildAttachStateChangeListener listener) {
        // The listener hears of the add, but no container refresh is posted.
        addComponent(index, component, false);
        if (listener != null) {
            listener.onChildAdded(component);
        }
    }

    @Override
    public void removeComponent(IComponent component) {
        // Removing through this overload always refreshes the container.
        removeComponent(component, true);
    }

    @Override
    public void removeComponent(IComponent component, boolean notifyChange) {
        // A component not in the list changes nothing.
        if (mComponents.remove(component)) {
            // onRemove sets the removed component's index to -1 before the rest are renumbered.
            component.onRemove();
            updateChildIndex();
            if (notifyChange) {
                notifyContainer();
            }
        }
    }

    private void updateChildIndex() {
        for (int i = 0; i < mComponents.size(); i++) {
            mComponents.get(i).setIndex(i);
        }
    }

    private void notifyContainer() {
        // The container is read on the calling thread; the refresh itself runs later on the UI
        // thread.
        final IContainer container = getContainer();
        // Without a container or page context nothing is refreshed.
        if (container != null && mPageContext != null) {
            mPageContext.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    container.updateContentAdapter();
                }
            });
        }
    }

    @Override
    public int getChildCount() {
        return mComponents.size();
    }

    /** The adapters of the components, in order; components without one are left out. */
    @Override
    public List<VBaseAdapter> getAdapters() {
        // Each component.getAdapter call may build that component's adapter the first time.
        List<VBaseAdapter> adapters = new ArrayList<>();
        for (IComponent component : mComponents) {
            VBaseAdapter adapter = component.getAdapter();
            if (adapter != null) {
                adapters.add(adapter);
            }
        }
        return adapters;
    }

    /**
     * The module's own adapter, made by the page's adapter creator for the module's type with the
     * items of all its components; null when the config file lays out no such type.
     */
    @Override
    public VBaseAdapter getAdapter() {
        if (mAdapter == null) {
            ICreator creator = CreatorFactory.createAdapterCreator(mPageContext);
            if (creator != null) {
                // The items are copied into a new list once, so components or items added after
                // the first call are not in this adapter.
                List<IItem> items = new ArrayList<>();
                for (IComponent component : mComponents) {
                    items.addAll(component.getItems());
                }
                Map<String, Object> data = new HashMap<>();
                data.put("data", items);
                data.put("pageContext", mPageContext);
                ItemHolder<Map<String, Object>> holder = new ItemHolder<>(mPageContext);
                // The module's type picks the adapter, so the same creator serves both modules and
                // components.
                holder.setType(getType());
                holder.setData(data);
                mAdapter = (VBaseAdapter) creator.create(holder);
            }
        }
        return mAdapter;
    }

    /** Modules take the style of their page; a style name given here changes nothing. */
    @Override
    public void applyStyle(String style) {
    }

    @Override
    public V getProperty() {
        return mProperty;
    }

    @Override
    public Map<String, SubModule> getSubModules() {
        return mSubModules;
    }

    /** The sub-module that holds the component, or null. */
    @Override
    public SubModule getCurrentSubModule(IComponent itemRegion) {
        // HashMap order is not fixed, so if a component is in more than one sub-module, which one
        // is returned is not defined.
        for (SubModule subModule : mSubModules.values()) {
            // Sub-modules with a null component list are skipped; contains compares with equals.
            if (subModule.mComponents != null && subModule.mComponents.contains(itemRegion)) {
                return subModule;
            }
        }
        return null;
    }

    @Override
    public long getId() {
        // 0 when the module has no node.
        return mNode == null ? 0 : mNode.getId();
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public IContainer getContainer() {
        return mContainer;
    }

    @Override
    public void setContainer(IContainer container) {
        mContainer = container;
    }

    @Override
    public void setChildState(ChildState childState) {
        mChildState = childState;
    }

    @Override
    public IContext getPageContext() {
        return mPageContext;
    }

    @Override
    public void onAdd() {
    }

    @Override
    public void onRemove() {
        // -1 marks the module as no longer placed in a container.
        setIndex(-1);
    }

    @Override
    public Bundle getExtra() {
        return extra;
    }

    @Override
    public void setEventHandler(EventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setParser(IParser parser) {
        mParser = parser;
    }

    @Override
    public RequestBuilder getRequestBuilder() {
        return mRequestBuilder;
    }

    @Override
    public void setRequestBuilder(RequestBuilder requestBuilder) {
        mRequestBuilder = requestBuilder;
    }

    @Override
    public boolean hasNext() {
        // Modules do not page; this and loadMore always answer false.
        return false;
    }

    @Override
    public boolean loadMore() {
        return false;
    }

    @Override
    public IRequest createRequest(Map<String, Object> config) {
        return mRequestBuilder == null ? null : mRequestBuilder.build(config);
    }

    /** Requests go through the page container, which holds the page's request client. */
    @Override
    public void request(IRequest request, Callback callback) {
        // Without a container the request is dropped, and the callback is never called.
        if (mContainer != null) {
            mContainer.request(request, callback);
        }
    }

    @Override
    public boolean onMessage(String type, Map<String, Object> data) {
        return mEventHandler != null && mEventHandler.onMessage(type, data);
    }

    @Override
    public Position2 getCoordinate() {
        // A module is located by its own index alone: module 4 gives (4, -1, -1).
        return new Position2(getIndex(), -1, -1);
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    @Override
    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public boolean diff(IModule other) {
        // The same rule as GenericComponent.diff: a different object with a property that is not
        // the same instance counts as changed.
        return other != this && (other == null || other.getProperty() != getProperty());
    }
}
