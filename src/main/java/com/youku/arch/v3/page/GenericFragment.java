/*
 * Builds a page fragment's parts in a fixed order so that each step can use the ones before it:
 * onCreate fills the page context, then the config manager, container, loader and state manager.
 * onViewCreated finds the RecyclerView and an optional refresh layout, sets up the vlayout layout
 * manager and content adapter, and gives the adapter to the container. The loader calls back into
 * this fragment's onResponse, which turns each answer into a page state and ends a running
 * pull-to-refresh. The page context is shared by the container, the loader and the event posts,
 * and is released in onDestroy.
 */
package com.youku.arch.v3.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ut.mini.UTAnalytics;
import com.youku.arch.page.IDelegate;
import com.youku.arch.page.state.PageStateManager;
import com.youku.arch.page.state.State;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v3.IContainer;
import com.youku.arch.v3.adapter.ContentAdapter;
import com.youku.arch.v3.core.ConfigManager;
import com.youku.arch.v3.core.PageContainer;
import com.youku.arch.v3.core.PageContext;
import com.youku.arch.v3.io.Callback;
import com.youku.arch.v3.io.IResponse;
import com.youku.arch.v3.loader.PageLoader;
import com.youku.kubus.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page shown as a fragment: its page context, container and loader, the RecyclerView the
 * container's modules are shown in, and the page state each answer of the loader leaves. Page
 * visibility and destruction go out on the page's event bus.
 */
public abstract class GenericFragment extends Fragment implements Callback {

    /**
     * Posted on every setUserVisibleHint; the event's data map holds "isVisibleToUser" as a
     * Boolean.
     */
    public static final String EVENT_USER_VISIBLE_HINT = "EventBus://fragment/notification/on_fragment_user_visible_hint";
    public static final String EVENT_DESTROY = "EventBus://fragment/notification/on_fragment_destroy";

    /**
     * Exists from construction, before onCreate, so every other part can be built against it.
     */
    private final PageContext pageContext = new PageContext();
    private IContainer<ModelValue> pageContainer;
    /**
     * Null until onCreate; onRefresh and onLoadMore check for that.
     */
    private PageLoader pageLoader;
    private PageStateManager pageStateManager;
    private RecycleViewSettings recycleViewSettings;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Holds the last visibility hint, so onViewCreated can replay a hint that arrived before the
     * view existed.
     */
    private boolean fragmentVisible;

    protected abstract int getLayoutResId();

    protected abstract String getPageName();

    protected abstract int getRecyclerViewResId();

    /** -1: the page has no refresh layout. */
    protected int getRefreshLayoutResId() {
        // onViewCreated compares against -1 before looking the view up, so refreshLayout stays
        // null.
        return -1;
    }

    /** The page's component config file, or null when it has none. */
    public String getConfigPath() {
        return null;
    }

    public PageContext getPageContext() {
        return pageContext;
    }

    public IContainer<ModelValue> getPageContainer() {
        return pageContainer;
    }

    public PageLoader getPageLoader() {
        return pageLoader;
    }

    public void setPageLoader(PageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }

    public PageStateManager getPageStateManager() {
        return pageStateManager;
    }

    public RecycleViewSettings getRecycleViewSettings() {
        // Created lazily so initRecycleViewSettings and onViewCreated share one instance; without
        // a RecyclerView it stays empty and the container gets a null adapter.
        if (recycleViewSettings == null) {
            recycleViewSettings = new RecycleViewSettings();
        }
        return recycleViewSettings;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    /** The helpers that work for this page; each is handed the fragment in onCreate. */
    public List<IDelegate> getDelegates() {
        // A new empty list by default, so no delegate is attached unless a subclass overrides
        // this.
        return new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageContext.setActivity(getActivity());
        pageContext.setFragment(this);
        // The activity's context becomes the base only for a GenericActivity host; otherwise it is
        // left unset.
        if (getActivity() instanceof GenericActivity) {
            pageContext.setBaseContext(((GenericActivity) getActivity()).getActivityContext());
        }
        initConfigManager();
        ConfigManager configManager = pageContext.getConfigManager();
        // The config manager is checked because an override of initConfigManager may leave none.
        if (configManager != null && getConfigPath() != null) {
            configManager.setPathConfig("component_config_file", getConfigPath());
        }
        // initPageLoader below needs this container, so it must be built first.
        pageContainer = initPageContainer(pageContext);
        pageContext.setPageContainer(pageContainer);
        initPageLoader();
        initPageStateManager();
        // Delegates get the fragment last, after the container, loader and state manager exist.
        for (IDelegate delegate : getDelegates()) {
            delegate.setDelegatedContainer(this);
        }
    }

    protected void initConfigManager() {
        pageContext.setConfigManager(new ConfigManager());
    }

    public IContainer<ModelValue> initPageContainer(PageContext pageContext) {
        return new PageContainer<>(pageContext, null);
    }

    protected void initPageLoader() {
        PageLoader loader = new PageLoader(pageContainer);
        // Each loader answer comes back to onResponse below.
        loader.setCallback(this);
        setPageLoader(loader);
        // The container is given the same loader, so both sides refer to one instance.
        pageContainer.setPageLoader(loader);
    }

    protected void initPageStateManager() {
        pageStateManager = new PageStateManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(getRecyclerViewResId());
        if (getRefreshLayoutResId() != -1) {
            refreshLayout = (RefreshLayout) view.findViewById(getRefreshLayoutResId());
        }
        // Runs with a null layout when the page has none; then no refresh listener is set.
        initLoadingViewManager(refreshLayout);
        initRecycleViewSettings();
        pageContainer.setContentAdapter(getRecycleViewSettings().getAdapter());
        // Replays a visibility hint that came while there was no view.
        if (fragmentVisible) {
            onFragmentVisibleChange(true);
        }
    }

    protected void initRecycleViewSettings() {
        if (recyclerView == null) {
            return;
        }
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        getRecycleViewSettings().setLayoutManager(layoutManager);
        getRecycleViewSettings().setAdapter(new ContentAdapter(layoutManager, true));
        getRecycleViewSettings().config(recyclerView);
    }

    /** Pull to refresh loads the page again. */
    protected void initLoadingViewManager(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout layout) {
                    if (pageLoader != null) {
                        // reload sets the loader idle and back to page 1 before loading, so a
                        // refresh starts even while a page is loading.
                        pageLoader.reload();
                    }
                }
            });
        }
    }

    /** Asks the loader for the next page. */
    public void onLoadMore(Event event) {
        if (pageLoader != null) {
            // The loader ignores this while loading or when the last page said there is no more.
            pageLoader.loadNextPage();
        }
    }

    /** An answer of the page loader: sets the page state and ends a running refresh. */
    @Override
    public void onResponse(IResponse response) {
        // PageLoader calls back only with a non-null answer, so response is not checked here.
        if (!response.isSuccess()) {
            pageStateManager.setState(State.FAILED, response.getRetMessage());
        } else if (pageContainer.getChildCount() == 0) {
            pageStateManager.setState(State.NO_DATA);
        } else {
            pageStateManager.setState(State.SUCCESS);
        }
        if (refreshLayout != null) {
            // The refresh ends with the answer's success flag, whichever page state was set.
            refreshLayout.finishRefresh(response.isSuccess());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the view check, so onViewCreated can replay it.
        fragmentVisible = isVisibleToUser;
        // A pager hints its fragments before they are created: the page hears of it once its view is there.
        if (getView() != null) {
            onFragmentVisibleChange(isVisibleToUser);
        }
        // The page view is reported on each hint to visible, even before the view exists.
        if (isVisibleToUser) {
            updatePvStatics();
        }
        Event event = new Event(EVENT_USER_VISIBLE_HINT);
        Map<String, Object> data = new HashMap<>();
        data.put("isVisibleToUser", isVisibleToUser);
        event.data = data;
        pageContext.getEventBus().post(event);
    }

    /**
     * An empty hook by default; it runs only once the fragment has a view.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /** Reports the page view when the page becomes visible. */
    protected void updatePvStatics() {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(this, getPageName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted just before pageContext.release().
        pageContext.getEventBus().post(new Event(EVENT_DESTROY));
        pageContext.release();
    }
}
