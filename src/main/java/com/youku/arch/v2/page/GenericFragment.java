/*
 * Builds a list page in a fragment. The page context is made in the constructor, or taken from a
 * preload delegate together with the container and list settings. It is filled with activity, app
 * and arguments during attach and create, and its event bus is registered in onCreate and
 * unregistered in onDestroy. onCreateView inflates the subclass layout or falls back to a bare
 * RecyclerView. onViewCreated configures that list, gives the container the list adapter and runs
 * the page-state and loading-view hooks. Visibility combines resume, pause and pager selection.
 * Most hooks are empty, for subclasses to fill.
 */
package com.youku.arch.v2.page;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.youku.arch.RequestBuilder;
import com.youku.arch.io.Callback;
import com.youku.arch.io.IResponse;
import com.youku.arch.loader.PagingLoader;
import com.youku.arch.page.state.PageStateManager;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.adapter.ContentAdapter;
import com.youku.arch.v2.core.ConfigManager2;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.PageContainer;
import com.youku.arch.v2.core.PageContext;
import com.youku.arch.v2.core.filter.SchemaRemovalProcessor;
import com.youku.kubus.Event;

/**
 * A page shown as a fragment: it owns the page context and the page container, shows the
 * container's content in a RecyclerView (inside an optional refresh layout) and turns pulls on
 * the refresh layout into page events ("kubus://refresh/notification/on_refresh", load more).
 * Subclasses give the layout, the config, the request and the loader through the hooks below.
 */
public class GenericFragment extends Fragment implements Callback {

    /** Footer heights (dp) of the refresh layout while loading and when all pages are loaded. */
    public static final int FOOTER_HEIGHT_DP_LOADING = 60;
    public static final int FOOTER_HEIGHT_DP_NOMORE = 40;

    /**
     * Posted on the page event bus when the refresh layout is pulled down.
     */
    public static final String EVENT_ON_REFRESH = "kubus://refresh/notification/on_refresh";
    /**
     * Never posted on the bus: pulling to load more calls onLoadMore directly with an event of
     * this type.
     */
    public static final String EVENT_ON_LOAD_MORE = "kubus://refresh/notification/on_load_more";

    protected PageContext mPageContext;
    protected IContainer mPageContainer;
    protected PageStateManager mPageStateManager;
    /** Set by subclasses in initConfigManager and handed to the page context. */
    protected ConfigManager2 mConfigManager;
    /**
     * Null before onCreateView and after onDestroyView; setFragmentBackGroundColor does nothing
     * then.
     */
    protected View mRootView;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    /**
     * Made lazily by getRecycleViewSettings unless a preload delegate supplied it.
     */
    private RecycleViewSettings mRecycleViewSettings;
    private String mDelegatePathPrefix;
    /**
     * Updated on resume, on pause and by setPageSelected; read through isFragmentVisible.
     */
    private boolean mFragmentVisible;
    /** A page not in a pager counts as selected. */
    private boolean mPageSelected = true;

    public GenericFragment() {
        // Created here so the context exists before onAttach and onCreate fill it.
        mPageContext = new PageContext();
        mPageContext.setFragment(this);
    }

    /** Takes the page context, container and settings the delegate prepared ahead of time. */
    public GenericFragment(GenericFragmentPreloadDelegate delegate) {
        // Adopts the delegate's objects; because mPageContainer is then set, onCreate keeps this
        // container instead of building one.
        mPageContext = delegate.getPageContext();
        mPageContainer = delegate.getPageContainer();
        mRecycleViewSettings = delegate.getRecycleViewSettings();
        delegate.bindFragment(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Activity and app are set only when there is a host activity; a GenericActivity host also
        // becomes the base context, linking the page context to the activity context.
        if (getActivity() != null) {
            mPageContext.setActivity(getActivity());
            mPageContext.setApp(getActivity().getApplication());
        }
        if (getActivity() instanceof GenericActivity) {
            mPageContext.setBaseContext(((GenericActivity) getActivity()).getActivityContext());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are copied into the context bundle, so values passed by setArguments can be
        // read through the page context.
        if (getArguments() != null) {
            mPageContext.getBundle().putAll(getArguments());
        }
        // A container from the delegate is kept; otherwise initPageContainer builds one from the
        // page context.
        if (mPageContainer == null) {
            mPageContainer = initPageContainer(mPageContext);
        }
        // The loader hook runs once the container exists, and getPageLoader later reads the loader
        // from that container.
        initPageLoader();
        // Registered on every create; onDestroy checks isRegistered before unregistering.
        mPageContext.getEventBus().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            mRootView = inflater.inflate(layoutResId, container, false);
            // The list and refresh layout are looked up only for non-zero ids; a refresh id that
            // finds a view of another type leaves mRefreshLayout null.
            if (getRecyclerViewResId() != 0) {
                mRecyclerView = mRootView.findViewById(getRecyclerViewResId());
            }
            if (getRefreshLayoutResId() != 0 && mRootView.findViewById(getRefreshLayoutResId()) instanceof RefreshLayout) {
                mRefreshLayout = (RefreshLayout) mRootView.findViewById(getRefreshLayoutResId());
            }
        } else {
            // Without a layout the page is a plain list.
            mRecyclerView = new RecyclerView(inflater.getContext());
            mRootView = mRecyclerView;
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skipped when there is no RecyclerView; the container is then handed the adapter of
        // existing settings as it stands, which may be null.
        initRecycleViewSettings();
        if (mPageContainer instanceof PageContainer && mRecycleViewSettings != null) {
            ((PageContainer) mPageContainer).setContentAdapter(mRecycleViewSettings.getAdapter());
        }
        initPageStateManager(view);
        // mRefreshLayout is null when the layout has none, and the hook receives it as it is.
        initLoadingViewManager(mRefreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed page counts as visible only if it is also the selected page.
        onFragmentVisibleChange(mPageSelected);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing hides the page whatever its selection.
        onFragmentVisibleChange(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped with the view; while mRecyclerView is null,
        // initRecycleViewSettings returns early until a new view is created.
        mRecyclerView = null;
        mRefreshLayout = null;
        mRootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checking for null and for registration lets destroy run even when the bus holds no
        // registration for this fragment.
        if (mPageContext.getEventBus() != null && mPageContext.getEventBus().isRegistered(this)) {
            mPageContext.getEventBus().unregister(this);
        }
        mPageContext.release();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /** Lays the list out with a virtual layout manager and the page's content adapter. */
    public void initRecycleViewSettings() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        RecycleViewSettings settings = getRecycleViewSettings();
        // A layout manager or adapter set earlier is kept; only missing ones are created, and a
        // new adapter is built on the layout manager.
        if (settings.getLayoutManager() == null) {
            settings.setLayoutManager(new VirtualLayoutManager(recyclerView.getContext()));
        }
        if (settings.getAdapter() == null) {
            settings.setAdapter(new ContentAdapter(settings.getLayoutManager(), true));
        }
        settings.config(recyclerView);
    }

    /** The state of the page shown in rootView. */
    public void initPageStateManager(View rootView) {
        // rootView is not used; the manager is created once and kept when the view is created
        // again.
        if (mPageStateManager == null) {
            mPageStateManager = new PageStateManager();
        }
    }

    protected IContainer initPageContainer(PageContext pageContext) {
        return new PageContainer<>(pageContext);
    }

    protected SchemaRemovalProcessor createDataProcessor(IContext context) {
        return new SchemaRemovalProcessor(context);
    }

    /** Hooks for subclasses; the base page has no config, request or loader of its own. */
    protected void initConfigManager() {
    }

    public void initPageLoader() {
    }

    protected void initLoadingViewManager(RefreshLayout refreshLayout) {
    }

    protected RequestBuilder getRequestBuilder() {
        return null;
    }

    protected String getConfigPath() {
        return null;
    }

    protected String getPageName() {
        return null;
    }

    public void doRequest() {
    }

    public void setInitResponse(IResponse response) {
    }

    @Override
    public void onResponse(IResponse response) {
    }

    public void updateFragmentStyle() {
    }

    public void updatePvStatics() {
    }

    /**
     * Does nothing while no refresh layout is held, such as before onCreateView or after
     * onDestroyView.
     */
    public void setNoMore(boolean noMore) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setNoMoreData(noMore);
        }
    }

    public void onRefresh(Event event) {
    }

    public void onLoadMore(Event event) {
    }

    public void onResponsiveLayout(Configuration configuration, int orientation, boolean isResponsive) {
    }

    public void onFragmentVisibleChange(boolean isVisible) {
        mFragmentVisible = isVisible;
    }

    /** Told when the page becomes, or stops being, the selected page of its pager or host. */
    public void setPageSelected(boolean selected) {
        // Stored even when the fragment is not resumed, so the next onResume reports it; while
        // resumed the change is reported at once.
        mPageSelected = selected;
        if (isResumed()) {
            onFragmentVisibleChange(selected);
        }
    }

    public boolean isFragmentVisible() {
        return mFragmentVisible;
    }

    public boolean isExtendManagerPoplayer() {
        return false;
    }

    public void setDelegatePathPrefix(String pathPrefix) {
        mDelegatePathPrefix = pathPrefix;
    }

    public String getDelegatePathPrefix() {
        return mDelegatePathPrefix;
    }

    /** The page's layout; 0 makes the page a plain list. */
    public int getLayoutResId() {
        return 0;
    }

    protected int getRecyclerViewResId() {
        return 0;
    }

    protected int getRefreshLayoutResId() {
        return 0;
    }

    public void setFragmentBackGroundColor(int color) {
        if (mRootView != null) {
            mRootView.setBackgroundColor(color);
        }
    }

    public PageContext getPageContext() {
        return mPageContext;
    }

    public IContainer getPageContainer() {
        return mPageContainer;
    }

    public PagingLoader getPageLoader() {
        // Null unless the container is a PageContainer.
        return mPageContainer instanceof PageContainer ? ((PageContainer) mPageContainer).getPageLoader() : null;
    }

    public PageStateManager getPageStateManager() {
        return mPageStateManager;
    }

    public View getRootView() {
        return mRootView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public void setRefreshLayout(RefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    public RecycleViewSettings getRecycleViewSettings() {
        // Created on first use with the fragment's context at that moment, then reused.
        if (mRecycleViewSettings == null) {
            mRecycleViewSettings = new RecycleViewSettings(getContext());
        }
        return mRecycleViewSettings;
    }

    /** Turns the refresh layout's pull to refresh and pull to load more into page events. */
    public OnMultiPurposeListener getInterceptor() {
        return new OnMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes through the bus to every subscriber; this fragment's own onRefresh
                // is not called here.
                mPageContext.getEventBus().post(new Event(EVENT_ON_REFRESH));
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more stays inside the fragment: only its onLoadMore hears it.
                GenericFragment.this.onLoadMore(new Event(EVENT_ON_LOAD_MORE));
            }

            // The remaining listener callbacks are empty.
            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
            }
        };
    }
}
