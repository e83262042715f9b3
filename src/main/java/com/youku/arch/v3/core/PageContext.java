/*
 * Holds one page's state and runs work on two threads: the main thread through a main-looper
 * Handler, and a loader HandlerThread of its own. The loader thread is created on the first
 * runOnLoaderThread or runOnLoaderThreadLocked call and is named after the page name at that
 * moment. release quits it, and a later loader task starts a fresh one. A page context may point
 * to a base context, such as its activity's.
 */
package com.youku.arch.v3.core;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.youku.arch.util.HandlerUtils;
import com.youku.arch.v2.adapter.ViewTypeSupport;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v3.IContainer;
import com.youku.arch.v3.page.GenericFragment;
import com.youku.kubus.EventBus;

/**
 * The context of one page (a fragment): its container, configs and event bus, and a loader
 * thread of its own on which the page's data is parsed and its modules are built.
 */
public class PageContext implements IContext {

    private Activity activity;
    private String pageName;
    private GenericFragment fragment;
    private IContainer<ModelValue> pageContainer;
    private ConfigManager configManager;
    private ViewTypeSupport viewTypeSupport;
    /**
     * Each context has its own event bus; a page does not share its activity's bus through this
     * field.
     */
    private final EventBus eventBus = new EventBus();
    /**
     * Built with this context, so dispatching reaches this context's state.
     */
    private final EventDispatcher eventDispatcher = new EventDispatcher(this);
    private IContext baseContext;
    /**
     * Bound to the main looper from construction, so it posts to the main thread whatever thread
     * built the context.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private HandlerThread loaderThread;
    private Handler loaderHandler;

    public PageContext() {
        // No base context; one can still be set later.
        this(null);
    }

    public PageContext(IContext baseContext) {
        this.baseContext = baseContext;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public GenericFragment getFragment() {
        return fragment;
    }

    public void setFragment(GenericFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public IContainer<ModelValue> getPageContainer() {
        return pageContainer;
    }

    @Override
    public void setPageContainer(IContainer<ModelValue> pageContainer) {
        this.pageContainer = pageContainer;
    }

    @Override
    public ConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public void setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * Built from the config manager's "component_config_file" on first use; stays null, and is
     * retried, while there is no such path.
     */
    @Override
    public ViewTypeSupport getViewTypeSupport() {
        if (viewTypeSupport == null && configManager != null
                && configManager.getPathConfig("component_config_file") != null) {
            viewTypeSupport = ViewTypeSupport.fromConfig(configManager.getPathConfig("component_config_file"));
        }
        return viewTypeSupport;
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    @Override
    public IContext getBaseContext() {
        return baseContext;
    }

    public void setBaseContext(IContext baseContext) {
        this.baseContext = baseContext;
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        // On the main thread the task runs at once, before this method returns; from any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    @Override
    public void runOnLoaderThread(Runnable runnable) {
        // The first call creates and starts the loader thread.
        getLoaderHandler().post(runnable);
    }

    @Override
    public void runOnLoaderThreadLocked(Runnable runnable) {
        HandlerUtils.runLocked(getLoaderHandler(), runnable);
    }

    /**
     * Synchronized so that concurrent first calls create a single thread, and so that creation
     * cannot interleave with release.
     */
    private synchronized Handler getLoaderHandler() {
        if (loaderHandler == null) {
            // Named from pageName at creation; setting the page name later does not rename the
            // thread. A null name yields "page loader ".
            loaderThread = new HandlerThread("page loader " + (pageName == null ? "" : pageName));
            loaderThread.start();
            loaderHandler = new Handler(loaderThread.getLooper());
        }
        return loaderHandler;
    }

    /** Stops the loader thread; tasks still queued are dropped. */
    public synchronized void release() {
        if (loaderThread != null) {
            loaderThread.quitSafely();
            // Both fields are cleared, so the next loader task starts a new thread rather than
            // posting to the quit one.
            loaderThread = null;
            loaderHandler = null;
        }
    }
}
