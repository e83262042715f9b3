/*
 * Usage runs in this order: the constructor takes the type from the node, initProperties parses
 * the property and the render config, createItems builds the items, and getAdapter builds the
 * adapter once, on first use. GenericModule.createComponent drives the first three steps, and the
 * module later sets this component's index. The adapter's data map holds the mItems list object
 * itself, and addItem and removeItem also pass the new count to the adapter. Items and this
 * component keep indices equal to their list positions.
 */
package com.youku.arch.v2.core.component;

import android.os.Bundle;

import com.youku.arch.RequestBuilder;
import com.youku.arch.core.Position2;
import com.youku.arch.event.EventHandler;
import com.youku.arch.io.Callback;
import com.youku.arch.io.IRequest;
import com.youku.arch.io.IResponse;
import com.youku.arch.v2.ICreator;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ItemHolder;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.Render;
import com.youku.arch.v2.core.parser.ComponentParser;
import com.youku.arch.v2.core.parser.DefaultComponentParser;
import com.youku.arch.v2.core.parser.IParser;
import com.youku.arch.v2.support.CreatorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A component of a module: it parses its node with the page's component parser, makes one item
 * per child node with the page's item creators, and gets its adapter from the page's adapter
 * creator, which lays the items out as the component config file says.
 */
public class GenericComponent<V extends ComponentValue> implements IComponent<V>, Callback {

    /**
     * addItem with notify set calls runOnUIThread on this directly, so it must be non-null then.
     */
    protected final IContext mPageContext;
    protected Node mNode;
    /**
     * setParser casts to ComponentParser, so a parser of another kind fails there with
     * ClassCastException.
     */
    protected ComponentParser<Node, V> mParser;
    protected V mProperty;
    /**
     * Null until initProperties; filled by the parser's parseConfig from the same node.
     */
    protected Render mRender;
    /**
     * Built once, on the first getAdapter call, and kept after that.
     */
    protected VBaseAdapter mAdapter;
    protected IModule mModule;
    protected final List<IItem> mItems = new ArrayList<>();
    /**
     * -1 until the module's renumbering places the component, and again after onRemove.
     */
    protected int mIndex = -1;
    /**
     * -1 when built without a node, until initProperties sets it.
     */
    protected int mType = -1;
    private IItem mVirtualItem;
    private int mResponsiveSpan;
    private EventHandler mEventHandler;
    private RequestBuilder mRequestBuilder;
    private final Bundle extra = new Bundle();

    public GenericComponent(IContext context, Node node) {
        mPageContext = context;
        if (node != null) {
            mNode = node;
            mType = node.getType();
        }
    }

    @Override
    public void initProperties(Node node) {
        mNode = node;
        // Keeps getType, and so the adapter type, equal to the node's type.
        setType(node.getType());
        if (mParser == null) {
            IParser parser = null;
            if (mPageContext != null && mPageContext.getConfigManager() != null) {
                // Group 2 is the component group; its first parser is used.
                parser = mPageContext.getConfigManager().getParserGroup(2).getParsers().get(0);
            }
            setParser(parser != null ? parser : new DefaultComponentParser());
        }
        mProperty = mParser.parseElement(node);
        mRender = mParser.parseConfig(node);
    }

    /** Makes one item per child node of the component's node, in order. */
    public void createItems() {
        // Reads mNode, so the constructor or initProperties must have set it; a null children list
        // gives no items.
        List<Node> children = mNode == null ? null : mNode.getChildren();
        if (children == null) {
            return;
        }
        for (Node child : children) {
            ItemHolder<Node> holder = new ItemHolder<>(mPageContext);
            holder.setType(child.getType());
            holder.setData(child);
            // A child that throws is logged and skipped, and the rest are still added: for
            // children a, b and c where b throws, a gets index 0 and c gets 1.
            try {
                IItem item = createItem(holder);
                if (item != null) {
                    // Appends at the end without notify, since the adapter usually does not exist
                    // yet while building.
                    addItem(mItems.size(), item, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public IItem createItem(ItemHolder<Node> holder) throws Exception {
        // Null from the factory is passed back; otherwise the item is initialized with its own
        // node before it is returned.
        IItem item = CreatorFactory.createItemFactory(mPageContext).create(holder);
        if (item != null) {
            item.initProperties(holder.getData());
        }
        return item;
    }

    public VBaseAdapter createAdapter() {
        ICreator creator = CreatorFactory.createAdapterCreator(mPageContext);
        // With no adapter creator the component has no adapter, and GenericModule.getAdapters
        // leaves it out.
        if (creator == null) {
            return null;
        }
        Map<String, Object> data = new HashMap<>();
        // The map holds the component's own item list, not a copy.
        data.put("data", mItems);
        data.put("pageContext", mPageContext);
        ItemHolder<Map<String, Object>> holder = new ItemHolder<>(mPageContext);
        // The component's type picks which adapter, and so which layout, is made.
        holder.setType(getType());
        holder.setData(data);
        return (VBaseAdapter) creator.create(holder);
    }

    @Override
    public VBaseAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = createAdapter();
        }
        return mAdapter;
    }

    public String getRawJson() {
        // Serialized again on each call; null when there is no node or no raw json.
        return mNode != null && mNode.getRawJson() != null ? mNode.getRawJson().toJSONString() : null;
    }

    public Render getRender() {
        return mRender;
    }

    @Override
    public List<IItem> getItems() {
        return mItems;
    }

    @Override
    public void addItem(int index, IItem item) {
        addItem(index, item, true);
    }

    /** With notify, the adapter is told of the new row on the UI thread. */
    public void addItem(final int index, IItem item, boolean notify) {
        // The component is set before onAdd, so the item can reach it there.
        item.setComponent(this);
        mItems.add(index, item);
        // Every item is renumbered: inserting x at 1 into [a, b] gives a=0, x=1, b=2.
        updateChildIndex();
        item.onAdd();
        if (notify && mAdapter != null) {
            // The count is updated at once, but the insert notice is posted to the UI thread with
            // the index captured at call time.
            mAdapter.setItemCount(mItems.size());
            mPageContext.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemInserted(index);
                }
            });
        }
    }

    @Override
    public void removeItem(IItem item) {
        // An item not in the list changes nothing. On removal the count is updated, but no removal
        // notice is posted.
        if (mItems.remove(item)) {
            item.onRemove();
            updateChildIndex();
            if (mAdapter != null) {
                mAdapter.setItemCount(mItems.size());
            }
        }
    }

    @Override
    public void updateChildIndex() {
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setIndex(i);
        }
    }

    @Override
    public int getChildCount() {
        return mItems.size();
    }

    @Override
    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public IModule getModule() {
        return mModule;
    }

    @Override
    public void setModule(IModule module) {
        mModule = module;
    }

    @Override
    public IContainer getContainer() {
        // Null until setModule, or while the module has no container.
        return mModule == null ? null : mModule.getContainer();
    }

    @Override
    public V getProperty() {
        return mProperty;
    }

    @Override
    public IItem getVirtualItem() {
        return mVirtualItem;
    }

    @Override
    public void setVirtualItem(IItem item) {
        mVirtualItem = item;
    }

    @Override
    public void setResponsiveSpan(int span) {
        mResponsiveSpan = span;
    }

    public int getResponsiveSpan() {
        return mResponsiveSpan;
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
        // -1 marks the component as no longer placed in a module.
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
        mParser = (ComponentParser<Node, V>) parser;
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
        // Components do not page; this and loadMore always answer false.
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
        // With no module or no container the request is dropped, and the callback is never called.
        IContainer container = getContainer();
        if (container != null) {
            container.request(request, callback);
        }
    }

    /** The answer to a request this component made; components that request data handle it. */
    @Override
    public void onResponse(IResponse response) {
    }

    @Override
    public boolean onMessage(String type, Map<String, Object> data) {
        return mEventHandler != null && mEventHandler.onMessage(type, data);
    }

    @Override
    public Position2 getCoordinate() {
        // For component 3 in module 2 this gives (2, 3, -1); with no module the first value is -1.
        return new Position2(mModule == null ? -1 : mModule.getIndex(), getIndex(), -1);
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
    public boolean diff(IComponent other) {
        // True when other is a different object whose property is not the same instance. Null
        // gives true and the same object gives false; equal but separate properties count as a
        // difference.
        return other != this && (other == null || other.getProperty() != getProperty());
    }
}
