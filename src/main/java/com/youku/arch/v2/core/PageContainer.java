/*
 * Usage starts with initProperties, which picks the parser once, parses the node and rebuilds the
 * module list. The content adapter stays empty until setContentAdapter and then
 * updateContentAdapter are called, and modules call updateContentAdapter again on the UI thread
 * after they change. Paging needs setPageLoader, and createRequest needs setRequestBuilder;
 * without them these answer false or null. A module's index is its position in mModules at the
 * time it was added.
 */
package com.youku.arch.v2.core;

import android.os.Bundle;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.youku.arch.RequestBuilder;
import com.youku.arch.data.Repository;
import com.youku.arch.event.EventHandler;
import com.youku.arch.io.Callback;
import com.youku.arch.io.IRequest;
import com.youku.arch.loader.PagingLoader;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.core.parser.DefaultModelParser;
import com.youku.arch.v2.core.parser.IParser;
import com.youku.arch.v2.support.CreatorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The root of a page: it parses the page's node with the page's model parser, makes one module per
 * child node with the page's module creators, and puts the adapters of all their components into
 * the page's content adapter. Requests go through the data repository; further pages come from
 * the page loader.
 */
public class PageContainer<V extends ModelValue> implements IContainer<V> {

    /**
     * May be null; the default parser is then used, and modules get a null context.
     */
    protected final IContext mPageContext;
    protected Node mNode;
    protected V mProperty;
    /**
     * Chosen on the first initProperties unless setParser was called before; later calls reuse it.
     */
    protected IParser<Node, V> mParser;
    protected final List<IModule> mModules = new ArrayList<>();
    protected DelegateAdapter mContentAdapter;
    protected PagingLoader mPageLoader;
    protected RequestBuilder mRequestBuilder;
    /** How many rows before the end the next page is asked for. */
    protected int mRefreshThreshold;
    private EventHandler mEventHandler;
    /**
     * A per-page bundle that is never cleared here, so its values outlive initProperties.
     */
    private final Bundle extra = new Bundle();

    public PageContainer(IContext pageContext) {
        mPageContext = pageContext;
    }

    /** Replaces the modules with those of the node's children. */
    @Override
    @SuppressWarnings("unchecked")
    public void initProperties(Node node) {
        mNode = node;
        // Parser group 0 serves the page, group 1 modules and group 2 components, as the three
        // initProperties methods show.
        if (mParser == null) {
            IParser parser = null;
            if (mPageContext != null && mPageContext.getConfigManager() != null) {
                parser = mPageContext.getConfigManager().getParserGroup(0).getParsers().get(0);
            }
            // The default model parser is used when there is no config manager or the group's
            // first parser is null.
            setParser(parser != null ? parser : new DefaultModelParser());
        }
        mProperty = mParser.parseElement(node);
        // Old modules get onRemove before the list is cleared, so each one drops its index to -1
        // instead of keeping a stale one.
        for (IModule module : mModules) {
            module.onRemove();
        }
        mModules.clear();
        // A null property leaves the page with no modules, since createModules returns at once on
        // null.
        createModules(mProperty == null ? null : mProperty.getChildren());
    }

    @Override
    public void createModules(List<Node> nodes) {
        // Null and an empty list both add nothing; earlier modules are kept, so this can append.
        if (nodes == null) {
            return;
        }
        for (Node node : nodes) {
            ItemHolder<Node> holder = new ItemHolder<>(mPageContext);
            holder.setType(node.getType());
            holder.setData(node);
            // The index is the current size, so modules appended later carry on the numbering.
            holder.setIndex(mModules.size());
            IModule module = CreatorFactory.createModuleFactory(mPageContext).create(holder);
            // A type with no creator is skipped and takes no index: for nodes A, B and C where B
            // yields null, A gets 0 and C gets 1.
            if (module == null) {
                continue;
            }
            // The property must exist before createComponents reads its children, and the
            // container must be set first so components can reach it while they are being built.
            module.initProperties(node);
            module.setContainer(this);
            module.setIndex(holder.getIndex());
            module.createComponents(module.getProperty().getChildren());
            mModules.add(module);
            // onAdd runs only after the module is in the list.
            module.onAdd();
        }
    }

    @Override
    public List<IModule> getModules() {
        return mModules;
    }

    public void setContentAdapter(DelegateAdapter contentAdapter) {
        mContentAdapter = contentAdapter;
    }

    public DelegateAdapter getContentAdapter() {
        return mContentAdapter;
    }

    /** Hands the adapters of all components, module by module, to the content adapter. */
    @Override
    public void updateContentAdapter() {
        // Without a content adapter nothing happens; set one and call this again to show the
        // modules.
        if (mContentAdapter == null) {
            return;
        }
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        for (IModule module : mModules) {
            List<VBaseAdapter> moduleAdapters = module.getAdapters();
            if (moduleAdapters != null) {
                adapters.addAll(moduleAdapters);
            }
        }
        // The adapter list is replaced whole and fully refreshed, so this also drops adapters of
        // removed modules.
        mContentAdapter.setAdapters(adapters);
        mContentAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPageLoader(PagingLoader pageLoader) {
        mPageLoader = pageLoader;
    }

    public PagingLoader getPageLoader() {
        return mPageLoader;
    }

    @Override
    public void setRefreshThreshold(int threshold) {
        mRefreshThreshold = threshold;
    }

    public int getRefreshThreshold() {
        return mRefreshThreshold;
    }

    @Override
    public boolean hasNext() {
        // False without a loader.
        return mPageLoader != null && mPageLoader.hasNextPage();
    }

    @Override
    public boolean loadMore() {
        // True only means the next page was asked for; the loader loads it, and nothing here waits
        // for it.
        if (mPageLoader == null || !mPageLoader.canLoadNextPage()) {
            return false;
        }
        mPageLoader.loadNextPage();
        return true;
    }

    @Override
    public IRequest createRequest(Map<String, Object> config) {
        // Null without a request builder.
        return mRequestBuilder == null ? null : mRequestBuilder.build(config);
    }

    @Override
    public void request(IRequest request, Callback callback) {
        // All pages send requests through one shared repository, which passes the answer to the
        // callback.
        Repository.getInstance().request(request, callback);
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
    public int getType() {
        // -1 before initProperties.
        return mNode == null ? -1 : mNode.getType();
    }

    @Override
    public V getProperty() {
        return mProperty;
    }

    @Override
    public int getChildCount() {
        return mModules.size();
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
    public boolean onMessage(String type, Map<String, Object> data) {
        // False without an event handler.
        return mEventHandler != null && mEventHandler.onMessage(type, data);
    }
}
