/*
 * Base page fragment that ties together a page's config manager, request builder, page loader,
 * RecyclerView and pull-to-refresh layout, so subclasses only supply a page name, a config path
 * and a request builder. The config manager is built in the constructor, or in setArguments when
 * isConfigProviderEnable returns true, after a provider is picked from a resource file. onCreate
 * prepares the request builder before the superclass runs, then issues the first load by replaying
 * a preloaded response or refreshing through the loader. Refresh and load-more events then drive
 * the loader and container, while setNoMore keeps the footer in step with whether more pages
 * remain. Scroll and child-attach listeners pause GIF drawables while the list moves and restart
 * them when it is idle.
 */
package com.youku.arch.page;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.youku.arch.RequestBuilder;
import com.youku.arch.io.IResponse;
import com.youku.arch.loader.LoadingViewManager;
import com.youku.arch.refresh.RefreshStateManager;
import com.youku.arch.util.ConfigParser;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.util.ReflectionUtil;
import com.youku.arch.util.UIUtils;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.adapter.ContentAdapter;
import com.youku.arch.v2.loader.PageLoader;
import com.youku.arch.v2.core.ConfigManager2;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.PageContainer;
import com.youku.arch.v2.core.PageContext;
import com.youku.arch.v2.core.filter.SchemaRemovalProcessor;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.page.GenericFragmentPreloadDelegate;
import com.youku.arch.v2.page.RecycleViewSettings;
import com.youku.arch.v2.parser.component.BasicComponentParser;
import com.youku.arch.v2.parser.item.BasicItemParser;
import com.youku.arch.v2.parser.model.BasicModelParser;
import com.youku.arch.v2.parser.module.BasicModuleParser;
import com.youku.arch.v2.typeconvert.NonStandardRatioConvertRule;
import com.youku.arch.v2.typeconvert.OpenBoxConvertRule;
import com.youku.arch.v2.typeconvert.RatioConvertRule;
import com.youku.arch.v2.typeconvert.RatioStyleConvertRule;
import com.youku.arch.v2.typeconvert.SelfAdaptionConvertRule;
import com.youku.arch.v2.typeconvert.TypeConvertRegistry;
import com.youku.arch.v2.view.WrappedVirtualLayoutManager;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.widget.YKRecyclerView;
import com.dalroria.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joor.Reflect;

public abstract class BaseFragment extends GenericFragment {
    private final static String TAG = "BaseFragment";

    /**
     * The same instance is added in addDefaultFeature and removed in onDestroyView; removal only
     * matches this exact object.
     */
    ScrollStateListener innerScrollListener = new ScrollStateListener();
    ChildAttachStateListener innerOnChildAttachStateChangeListener = new ChildAttachStateListener();
    /**
     * One-shot response from setInitResponse; doRequest uses it in place of a network refresh and
     * then clears it.
     */
    protected IResponse mInitResponse;
    protected PageLoader mPageLoader;
    protected RequestBuilder mRequestBuilder;
    protected WeakReference<IHomeContainerV2> homeContainer;
    protected IConfigProvider mConfigProvider;
    /**
     * Optional shared pool from setRecycledViewPool; it only takes effect if set before
     * initRecycleViewSettings runs.
     */
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    /**
     * Process-wide flag read and set only inside the synchronized initTypeConvert, so the rules
     * are registered once however many fragments are created.
     */
    private static boolean sInitializedTypeConvert;
    protected ConfigManager2 mConfigManager;

    public BaseFragment() {
        super();
        // This runs before subclass field initializers, so an override of isConfigProviderEnable
        // sees subclass fields at their default values; when it returns true, building is left to
        // setArguments.
        if (!isConfigProviderEnable()) {
            initConfigManager();
        }
    }

    /**
     * This constructor never builds the config manager; getConfigManager or setArguments builds it
     * later.
     */
    public BaseFragment(GenericFragmentPreloadDelegate delegate) {
        super(delegate);
    }

    @Override
    protected SchemaRemovalProcessor createDataProcessor(IContext context) {
        SchemaRemovalProcessor processor ;
        // On a preinstalled package, a processor class is looked up by name and constructed with
        // the context through jOOR reflection; if that class is absent, Reflect throws here
        // instead of falling back to the default processor.
        if (AppInfoProvider2.isPreInstallPackage()) {
            processor = Reflect.on("com.youku.preinstall.dataprocessors.DistributionPreinstallDataProcessor").create(new Object[]{context}).get();
        } else {
            processor =  super.createDataProcessor(context);
        }
        return  processor;
    }

    /**
     * The first call registers the rules and every later call returns at once; 12013 and 12014
     * each get their own instance of the same rule class.
     */
    public static synchronized void initTypeConvert() {
        if (sInitializedTypeConvert) {
            return;
        }

        TypeConvertRegistry.registerRule(12013, new RatioStyleConvertRule());
        TypeConvertRegistry.registerRule(12014, new RatioStyleConvertRule());
        TypeConvertRegistry.registerRule(12019, new NonStandardRatioConvertRule());
        TypeConvertRegistry.registerRule(12017, new RatioConvertRule());
        TypeConvertRegistry.registerRule(12104, new SelfAdaptionConvertRule());
        TypeConvertRegistry.registerRule(14150, new OpenBoxConvertRule());
        sInitializedTypeConvert = true;
    }


    /**
     * Registers the basic model, module, component and item parsers.
     */
    public static ConfigManager2 makeConfigManager() {
        // Each call returns a new manager that is not attached to any page; parser groups 0 to 3
        // each get their parser at slot 0.
        ConfigManager2 configManager = new ConfigManager2();
        configManager.getParserGroup(0)
                .addParser(0, new BasicModelParser());
        configManager.getParserGroup(1)
                .addParser(0, new BasicModuleParser());
        configManager.getParserGroup(2)
                .addParser(0, new BasicComponentParser());
        configManager.getParserGroup(3)
                .addParser(0, new BasicItemParser());
        return configManager;
    }

    protected boolean isConfigProviderEnable() {
        return false;
    }

    @Override
    protected void initConfigManager() {
        // Each call builds a fresh manager, so a second call replaces the one already attached to
        // the page context.
        this.mConfigManager = makeConfigManager();
        setupConfigManager(mConfigManager);
        BaseFragment.initTypeConvert();
    }

    private void postInitConfigManager() {
        // Does nothing unless initConfigProvider chose a provider; the event carries the manager
        // that setArguments built just before.
        if (mConfigProvider != null) {
            Event event = new Event("EVENT_INIT_CONFIG_MANAGER");
            event.data = this.mConfigManager;
            getPageContext().getEventBus().post(event, mConfigProvider);
        }
    }

    protected void initConfigProvider() {
        try {
            String configProviderPath = getConfigProviderPath();
            // A null or empty path leaves mConfigProvider unset.
            if (TextUtils.isEmpty(configProviderPath)) return;

            // The path is appended directly to the scheme name "android.resource", so it must
            // itself begin with "://".
            String path = "android.resource" + configProviderPath;
            Uri resUri = Uri.parse(path);
            ConfigProviderModel model = new ConfigParser<ConfigProviderModel>().parse(AppInfoProvider2.getAppContext(), resUri, ConfigProviderModel.class);
            if (model == null) return;
            List<ConfigProviderModel.Bean> providerModelList = model.getProviders();
            // Entries are scanned in file order. Disabled ones are skipped, and a class that fails
            // to instantiate is logged and skipped. The first instance that implements
            // IConfigProvider and whose process() accepts this fragment and its arguments is kept,
            // which ends the scan. Example: A disabled, B returning false and C returning true
            // leaves C as the provider.
            for (ConfigProviderModel.Bean bean: providerModelList) {
                if (!bean.isEnable()) continue;
                Object object = null;
                try {
                    object = ReflectionUtil.newInstance(bean.getClassX(), ReflectionUtil.toArgs(null));
                } catch (Throwable e) {
                    LogUtils2.logError(TAG, "create Config Provider error: " + e.getMessage());
                }
                if (object instanceof IConfigProvider) {
                    IConfigProvider provider = (IConfigProvider) object;
                    if (provider.process(this, getArguments())) {
                        mConfigProvider = provider;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // Any other failure, such as a null providers list, ends up here and leaves
            // mConfigProvider as it was.
            e.printStackTrace();
        }

    }

    protected void setupConfigManager(ConfigManager2 configManager2) {
        getPageContext().setPageName(getPageName());
        // The config path is built the same way as the provider path and is registered under the
        // key "component_config_file" before the manager is attached to the page context.
        String path = "android.resource" + getConfigPath();
        configManager2.setPathConfig("component_config_file", path);
        this.getPageContext().setConfigManager(configManager2);
    }

    public ConfigManager2 getConfigManager() {
        // Builds the manager lazily when neither the constructor nor setArguments did, for example
        // after the delegate constructor.
        if (mConfigManager == null) {
            initConfigManager();
        }
        return mConfigManager;
    }

    @Override
    public void setDelegatePathPrefix(String pathPrefix) {
        // The supplied prefix is ignored; the page name always becomes the delegate path prefix.
        super.setDelegatePathPrefix(getPageName());
    }

    @Override
    public RequestBuilder getRequestBuilder() {
        if (mRequestBuilder == null) {
            // If generateRequestBuilder returns null, the field stays null and the next call tries
            // again.
            mRequestBuilder = generateRequestBuilder();
        }
        return mRequestBuilder;
    }

    @Override
    public void initPageLoader() {
        // Links the loader both ways: the fragment receives its callbacks and the container holds
        // it.
        mPageLoader = new PageLoader(getPageContainer());
        mPageLoader.setCallBack(this);
        getPageContainer().setPageLoader(mPageLoader);
    }


    protected abstract RequestBuilder generateRequestBuilder();

    @Override
    protected abstract String getConfigPath();

    protected String getConfigProviderPath() {
        return null;
    }

    @Override
    protected abstract String getPageName();

    protected String getServerPageSpmAB() {
        return null;
    }

    protected void initArgument() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initArgument and setupRequestBuilder run before super.onCreate, so the container already
        // holds the request builder during superclass setup; doRequest runs last and does nothing
        // if no page loader exists by then.
        initArgument();
        setupRequestBuilder();
        super.onCreate(savedInstanceState);
        doRequest();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateFragmentStyle();
    }

    @Override
    public void updateFragmentStyle() {
        // A transparent sceneBgColor counts as unset and falls back to setDefaultBackgroundColor,
        // which subclasses may override; with no style visitor the default is used too.
        if (getPageContext().getStyleVisitor() != null) {
            int bgColor = getPageContext().getStyleVisitor().getStyleColor("sceneBgColor");
            if (bgColor != Color.TRANSPARENT) {
                setFragmentBackGroundColor(bgColor);
            } else {
                setDefaultBackgroundColor();
            }
        } else {
            setDefaultBackgroundColor();
        }
    }

    protected void setDefaultBackgroundColor() {
        setFragmentBackGroundColor(Color.TRANSPARENT);
    }


    protected void setupRequestBuilder() {
        Map<String, Object> requestParams = new HashMap<String, Object>(1);
        // The nested "RequestParams" bundle from the page context is wrapped under the single key
        // "params"; the builder reaches the container only when a subclass produced one.
        requestParams.put("params", getPageContext().getBundle().getBundle("RequestParams"));
        RequestBuilder requestBuilder = getRequestBuilder();
        if (requestBuilder != null) {
            requestBuilder.setRequestParams(requestParams);
            getPageContainer().setRequestBuilder(requestBuilder);
        }
    }

    @Override
    public void setInitResponse(IResponse response) {
        mInitResponse = response;
    }

    @Override
    public void doRequest() {
        LogUtils2.logDebug("OneArch.BaseFragment", "doRequest");
        if (mPageLoader != null) {
            // A preloaded response is handled as a successful load with 1 as the second argument
            // and then cleared, so a later call refreshes instead; otherwise the method refreshes
            // and resets the no-more footer.
            if (mInitResponse != null) {
                mPageLoader.handleLoadSuccess(mInitResponse, 1);
                mInitResponse = null;
            } else {
                mPageLoader.refreshLoad();
                setNoMore(false);
            }
        }
    }

    @Override
    protected IContainer initPageContainer(PageContext pageContext) {
        IContainer iContainer = new PageContainer<>(pageContext);
        // Every container created here gets a refresh threshold of 4.
        iContainer.setRefreshThreshold(4);
        return iContainer;
    }

    @Override
    public void initRecycleViewSettings() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            RecycleViewSettings recycleViewSettings = getRecycleViewSettings();
            // The layout manager is created first because the ContentAdapter is built around it;
            // the listeners are added before config applies the settings to the recycler.
            recycleViewSettings.setLayoutManager(onCreateLayoutManager(getActivity()));
            recycleViewSettings.setAdapter(new ContentAdapter(recycleViewSettings.getLayoutManager(), true));
            addDefaultFeature(recyclerView);
            recycleViewSettings.config(recyclerView);
            // A null item animator turns off item change animations.
            recyclerView.setItemAnimator(null);
            // A shared pool replaces the recycler's own pool. The caps below are then set on
            // whichever pool is attached, so every recycler sharing that pool sees them.
            if (mRecycledViewPool != null) {
                recyclerView.setRecycledViewPool(mRecycledViewPool);
            }
            // Each call caps how many recycled holders of one view type the pool keeps; unlisted
            // types keep the pool's default cap.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12009, 5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(14900, 10);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(14035, 18);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12020, 5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12013, 5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12021, 5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12014, 5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12016, 5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12015, 5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12019, 5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12025, 5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12026, 5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12027, 5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12028, 5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12239, 5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12240, 5);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(14097, 6);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(30001, 10);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(14169, 50);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(12069, 20);
        }
    }

    @Override
    protected void initLoadingViewManager(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            // Sends the layout's callbacks to the interceptor, and links the loader's loading view
            // manager to a new refresh-state manager for this layout and to the page state
            // manager.
            refreshLayout.setOnMultiPurposeListener(getInterceptor());
            LoadingViewManager loadingViewManager = getPageLoader().getLoadingViewManager();
            RefreshStateManager refreshStateManager = new RefreshStateManager();
            refreshStateManager.setRefreshLayout(refreshLayout);
            loadingViewManager.setRefreshStateManager(refreshStateManager);
            loadingViewManager.setPageStateManager(getPageStateManager());
            refreshLayout.setHeaderTriggerRate(0.37f);
            // The height is twice the refreshing-height dimension passed through px2dp, so a 60 px
            // dimension becomes 120 px expressed in dp; refresh triggers at 0.37 of that height.
            refreshLayout.setHeaderHeight(DensityUtil.px2dp(getResources().getDimensionPixelOffset(R.dimen.homepage_refreshing_height) * 2));
            refreshLayout.setHeaderMaxDragRate(1.5f);
            refreshLayout.setFooterMaxDragRate(2f);
            refreshLayout.setFooterHeight(FOOTER_HEIGHT_DP_LOADING);
            refreshLayout.setFooterTriggerRate(0.5f);
            refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
            // Classic footers get a finish duration of 0, so finishing shows no pause.
            if (refreshLayout.getRefreshFooter() instanceof InternalClassics) {
                ((InternalClassics) refreshLayout.getRefreshFooter()).setFinishDuration(0);
            }
        }
    }

    @Override
    public void onLoadMore(Event event) {
        // Offline, both actions are finished: load-more is marked failed after 500 ms, with the
        // no-more flag set when the container has no next page.
        if (!NetworkStatusHelper.isConnected()) {
            if (getRefreshLayout() != null) {
                getRefreshLayout().finishRefresh();
                getRefreshLayout().finishLoadMore(500, false, !getPageContainer().hasNext());
            }

        } else if (getPageContainer() != null && getPageContainer().hasNext()) {
            // loadMore is posted to the page's DOM thread rather than run on the calling thread.
            getPageContext().runOnDomThread(new Runnable() {
                @Override
                public void run() {
                    getPageContainer().loadMore();
                }
            });
        } else {
            if (getRefreshLayout() != null) {
                getRefreshLayout().finishRefresh();
                // With no next page, the footer switches to the no-more state and the no-more
                // height.
                getRefreshLayout().finishLoadMoreWithNoMoreData();
                getRefreshLayout().setFooterHeight(FOOTER_HEIGHT_DP_NOMORE);
            }
        }
    }

    @Override
    @Subscribe(eventType = "kubus://refresh/notification/on_refresh")
    public void onRefresh(Event event) {
        if(AppInfoProvider2.isDebuggable()) {
            // Runs only in debuggable builds and tolerates a null event.
            LogUtils2.logDebug(TAG, "ArchBaseFragment onRefresh event " + ((event != null) ? (event.type + " " + event.message + " " + event.data) : "null"));
        }
        // Listeners are told before the reload starts; setNoMore(false) then re-enables load-more
        // for the new first page.
        notifyRefresh();
        if (mPageLoader != null) {
            mPageLoader.refreshLoad();
        }
        setNoMore(false);
    }

    protected VirtualLayoutManager onCreateLayoutManager(@NonNull Context context) {
        VirtualLayoutManager layoutManager = new WrappedVirtualLayoutManager(context);
        layoutManager.setItemPrefetchEnabled(true);
        // Sets how many items are prefetched when this list is nested inside another RecyclerView.
        layoutManager.setInitialPrefetchItemCount(5);
        return layoutManager;
    }

    protected void addDefaultFeature(RecyclerView recyclerView) {
        // Only YKRecyclerView instances get the GIF listeners; the child listener holds the
        // recycler weakly for its scroll-state check.
        if (recyclerView instanceof YKRecyclerView) {
            recyclerView.addOnScrollListener(innerScrollListener);
            innerOnChildAttachStateChangeListener.setRecyclerView(recyclerView);
            recyclerView.addOnChildAttachStateChangeListener(innerOnChildAttachStateChangeListener);
        }
    }

    @Override
    public void onDestroyView() {
        // The removal is wrapped so a failure cannot skip super.onDestroyView; traces are printed
        // only in debuggable builds.
        try {
            if (getRecyclerView() != null)  {
                getRecyclerView().removeOnChildAttachStateChangeListener(innerOnChildAttachStateChangeListener);
                getRecyclerView().removeOnScrollListener(innerScrollListener);
            }
        } catch (Throwable throwable) {
            if (AppInfoProvider2.isDebuggable()) {
                throwable.printStackTrace();
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onResponse(IResponse response) {
        super.onResponse(response);
        // Ends the pull-down refresh animation once the superclass has handled the response.
        if (getRefreshLayout() != null) {
            getRefreshLayout().finishRefresh();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // With providers enabled, the order is: pick a provider from the arguments, build the
        // manager, then post it; each setArguments call repeats all three steps.
        if (isConfigProviderEnable()) {
            initConfigProvider();
            initConfigManager();
            postInitConfigManager();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Clears the page state manager's flag on every attach, when one exists.
        if (mPageStateManager != null) {
            mPageStateManager.setStateFlag(false);
        }
    }

    protected void notifyRefresh() {
        Event event = new Event("pull_down_refresh");
        getPageContext().getEventBus().post(event);
        // Always posted to the page bus; also posted to the base context's bus when the fragment
        // is added and that bus exists.
        if (isAdded() && getPageContext().getBaseContext() != null
                && getPageContext().getBaseContext().getEventBus() != null) {
            getPageContext().getBaseContext().getEventBus().post(event);
        }
    }

    public void notifyRefreshFinish() {
        Event event = new Event("pull_down_refresh_finish");
        getPageContext().getEventBus().post(event);
        if (isAdded() && getPageContext().getBaseContext() != null
                && getPageContext().getBaseContext().getEventBus() != null) {
            getPageContext().getBaseContext().getEventBus().post(event);
        }
    }

    @Override
    public void setNoMore(boolean noMore) {
        // Without a refresh layout nothing changes.
        if (getRefreshLayout() == null) {
            return;
        }

        // true finishes with the no-more state, turns off auto load-more and uses the no-more
        // footer height; false re-enables load-more and auto load-more with the loading height;
        // setNoMoreData then syncs the layout's flag.
        if(noMore) {
            getRefreshLayout().finishLoadMoreWithNoMoreData();
        } else {
            getRefreshLayout().setEnableLoadMore(true);
        }
        getRefreshLayout().setEnableAutoLoadMore(!noMore);


        if (noMore) {
            getRefreshLayout().setFooterHeight(FOOTER_HEIGHT_DP_NOMORE);
        } else {
            getRefreshLayout().setFooterHeight(FOOTER_HEIGHT_DP_LOADING);
        }
        getRefreshLayout().setNoMoreData(noMore);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        try {
            // A superclass failure is caught and printed, so the recycler below is still paused or
            // resumed.
            super.onFragmentVisibleChange(isVisible);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if (isVisible) {
            UIUtils.resume(getRecyclerView());
        } else {
            UIUtils.pause(getRecyclerView());
        }
    }

    /**
     * 处理key_down
     */
    public boolean onKeyDown(KeyEvent event) {
        // Returns false by default, leaving the key unconsumed; subclasses override it.
        return false;
    }

    /**
     * 处理onBackPress
     */
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void updatePvStatics() {

    }

    /**
     * GIFs in the list play only when scrolling is idle; dragging or settling pauses them.
     */
    static class ScrollStateListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                UIUtils.startGifDrawables(recyclerView);
            } else {
                UIUtils.pauseGifDrawables(recyclerView);
            }
        }
    }

    static class ChildAttachStateListener implements RecyclerView.OnChildAttachStateChangeListener {
        /**
         * Held weakly, so this listener does not keep the recycler from being collected.
         */
        private WeakReference<RecyclerView> reference;

        public void setRecyclerView(RecyclerView recyclerView) {
            reference = new WeakReference<RecyclerView>(recyclerView);
        }

        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // A child attached while the list moves, or with no live recycler reference, starts
            // paused; ScrollStateListener restarts GIFs once scrolling goes idle.
            if (reference == null || reference.get() == null || reference.get().getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                UIUtils.pauseGifDrawables(view);
            } else {
                UIUtils.startGifDrawables(view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            // no action
        }
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        // Must be set before initRecycleViewSettings to be used.
        this.mRecycledViewPool = recycledViewPool;
    }

    public void setHomeContainer(WeakReference<IHomeContainerV2> homeContainerV2WeakReference) {
        this.homeContainer = homeContainerV2WeakReference;
    }

}
