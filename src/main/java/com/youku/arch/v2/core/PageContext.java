/*
 * Per-page context that bundles the page's shared services: an event bus with its own thread pool,
 * a DOM worker handler and a main-thread handler, a Bundle and concurrent map for shared state,
 * plus config manager, dispatcher, pop-layer manager and style data. setPageName also creates the
 * task group that all task methods pass to TaskManager. initWorkerThread must run before
 * getHandler or any DOM-thread method. release sets a flag that turns later DOM posts and locked
 * UI runs into no-ops, clears pending messages and stops the per-page thread.
 */
package com.youku.arch.v2.core;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.youku.arch.core.CoreHandler;
import com.youku.arch.util.HandlerUtils;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.util.Preconditions;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.UncheckedCallable;
import com.youku.arch.v2.adapter.ViewTypeSupport;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.poplayer.PopLayerManager;
import com.youku.css.binder.CssBinder;
import com.youku.css.dto.Css;
import com.youku.kubus.EventBus;
import com.youku.kubus.EventBusBuilder;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.task.CallableCB;
import com.youku.middlewareservice.provider.task.DependentTask;
import com.youku.middlewareservice.provider.task.NamedThreadPoolExecutor;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.style.IStyleContainer;
import com.youku.style.StyleVisitor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * 页面上下文
 *
 */
public class PageContext extends ContextWrapper implements IContext {

    private static final String TAG = "OneArch.PageContext";

    /**
     * Shared by all contexts: each constructor takes the next value for its executor name, and
     * setPageName appends the value current at that moment. For example, the third context built
     * gets "page 2", leaving the counter at 3, so setPageName("home") yields group "home3" if no
     * other context has been built since.
     */
    private static AtomicInteger index = new AtomicInteger(0);
    /**
     * Used by every context when DOM-thread sharing is enabled; release never quits this thread.
     */
    private static HandlerThread sHandlerThread;

    private final String mEventBusExecutorName;

    private HandlerThread mHandlerThread;
    /**
     * 页面事件总线
     */
    private EventBus mEventBus;
    private GenericFragment mFragment;

    private ConfigManager2 mConfigManager;
    private PopLayerManager mPopLayerManager;
    private EventDispatcher mEventDispatcher;

    private IContainer mPageContainer;
    private String mPageName;

    private final Bundle mBundle;
    private final ConcurrentMap<String, Object> mConcurrentMap;
    /**
     * Dom 线程
     */
    private volatile CoreHandler mDOMHandler;
    /**
     * UI 线程
     */
    private volatile Handler mUIHandler;

    /**
     * Checked by the DOM-thread methods and runOnUIThreadLocked so they do nothing after release;
     * initWorkerThread sets it back to false.
     */
    private volatile boolean isReleased;
    private ViewTypeSupport mViewTypeSupport;
    private HashMap mStyle;
    @Deprecated
    private CssBinder mCssBinder;
    @Deprecated
    private Map<String, Css> mCssMap;
    private StyleVisitor mStyleVisitor;

    private String taskGroupName;

    public PageContext() {
        this(null);
    }

    public PageContext(IContext base) {
        super(base);

        mEventBusExecutorName = "page " + index.getAndIncrement();
        // The bus delivers on its own pool whose core and maximum size both equal the processor
        // count, with a 60-second keep-alive and an unbounded queue.
        mEventBus = new EventBusBuilder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .loggable(false)
            .name("page")
            .executorService(new NamedThreadPoolExecutor(
                mEventBusExecutorName,
                Runtime.getRuntime().availableProcessors(),
                Runtime.getRuntime().availableProcessors(),
                60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()))
            .build();

        mBundle = new Bundle();
        mConcurrentMap = new ConcurrentHashMap<>();
        // Bound explicitly to the main looper, so the context can be constructed on any thread.
        mUIHandler = new Handler(Looper.getMainLooper());
        // The dispatcher reads the page container lazily, so setPageContainer may come after
        // construction.
        mEventDispatcher = new EventDispatcher(this);

        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.v(TAG, "page context [" + mEventBus.getChannelId() + "] created");
        }
    }

    public void setPageContainer(IContainer container) {
        mPageContainer = container;
    }

    @Override
    public void initWorkerThread() {
        // Sharing is off unless the remote configuration sets shareDOMThread to true.
        boolean shareDOMThread = ConfigProvider.getConfig("onearch_configures", "shareDOMThread", false);
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.w(TAG, "shareDOMThread: " + shareDOMThread);
        }

        if (shareDOMThread) {
            if (sHandlerThread == null) {
                // The shared thread takes the channel id of whichever context created it first and
                // is started at most once.
                sHandlerThread = new HandlerThread(mEventBus.getChannelId());
            }
            if (!sHandlerThread.isAlive()) {
                sHandlerThread.start();
            }
            mDOMHandler = new CoreHandler(sHandlerThread.getLooper());
        } else {
            // A HandlerThread can be started only once, so one that has left the NEW state, for
            // example after release quit it, is replaced with a fresh thread.
            if (mHandlerThread == null || (mHandlerThread.getState() != Thread.State.NEW)) {
                mHandlerThread = new HandlerThread(mEventBus.getChannelId());
            }
            if (!mHandlerThread.isAlive()) {
                mHandlerThread.start();
                // The DOM handler is replaced only when this call started the thread; a repeat
                // call on a live thread keeps the existing handler.
                mDOMHandler = new CoreHandler(mHandlerThread.getLooper());
            }
        }

        isReleased = false;
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.v(TAG, "page context [" + mEventBus.getChannelId() + "] worker thread started");
        }
    }

    @Override
    public EventBus getEventBus() {
        return mEventBus;
    }

    @Override
    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public ConcurrentMap<String, Object> getConcurrentMap() {
        return mConcurrentMap;
    }

    @Override
    public GenericFragment getFragment() {
        return mFragment;
    }

    @Override
    public void setFragment(GenericFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public ConfigManager2 getConfigManager() {
        return mConfigManager;
    }

    @Override
    public void setConfigManager(ConfigManager2 configManager) {
        mConfigManager = configManager;
    }

    @Override
    public void setPageName(String pageName) {
        mPageName = pageName;
        // Every task group gets 10 as its total task count; see the counter above for how the
        // group name is formed.
        initTaskGroup(mPageName + index.get(), 10);
    }

    @Override
    public String getPageName() {
        // setPageName must have run first.
        Preconditions.checkNotNull(mPageName);
        return mPageName;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return mEventDispatcher;
    }

    @Override
    public PopLayerManager getPopLayerManager() {
        return mPopLayerManager;
    }

    @Override
    public void setPopLayerManager(PopLayerManager popLayerManager) {
        mPopLayerManager = popLayerManager;
    }

    @Override
    public IContainer getPageContainer() {
        return mPageContainer;
    }

    @Override
    public CoreHandler getHandler() {
        // Requires initWorkerThread to have created the handler.
        Preconditions.checkNotNull(mDOMHandler);
        return mDOMHandler;
    }

    @Override
    public Handler getUIHandler() {
        return mUIHandler;
    }

    @Override
    public void runOnDomThreadLocked(Runnable runnable) {
        // Must be called from the main thread; after release the runnable is silently dropped.
        Preconditions.checkState(Looper.getMainLooper() == Looper.myLooper());
        if (!isReleased) {
            HandlerUtils.runLocked(mDOMHandler, runnable);
        }
    }

    @Override
    public <Params, Progress, Result> void executeDomTask(DomTask<Params, Progress, Result> task, Params[] params) {
        executeDomTask(mDOMHandler, task, params);
    }

    @Override
    public <Params, Progress, Result> void executeDomTask(Handler handler,
            DomTask<Params, Progress, Result> task, Params[] params) {
        task.execute(handler, params);
    }

    @Override
    public <V> V runOnDomThreadLocked(UncheckedCallable<V> callable) {
        if (!isReleased) {
            // After release null is returned, so a null result can also mean the context was
            // released.
            return HandlerUtils.callLocked(mDOMHandler, callable);
        }

        return null;
    }

    @Override
    public void runOnDomThread(Runnable runnable) {
        if (!isReleased) {
            // Already on the DOM thread the runnable runs inline; otherwise it is queued behind
            // pending DOM messages.
            if (HandlerUtils.isCurrentThread(mDOMHandler)) {
                runnable.run();
            } else {
                mDOMHandler.post(runnable);
            }
        }
    }

    @Override
    public void runOnUIThreadLocked(Runnable runnable) {
        if (!isReleased) {
            HandlerUtils.runLocked(mUIHandler, runnable);
        }
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        // Unlike the DOM methods this does not check the released flag: it runs inline on the main
        // thread and posts otherwise.
        if (HandlerUtils.isCurrentThread(mUIHandler)) {
            runnable.run();
        } else {
            mUIHandler.post(runnable);
        }
    }

    @Override
    public void release() {
        isReleased = true;

        // A null token removes every pending callback and message on the handler, so queued UI and
        // DOM work for this page is dropped.
        mUIHandler.removeCallbacksAndMessages(null);
        if (mDOMHandler != null) {
            mDOMHandler.removeCallbacksAndMessages(null);
        }
        // Later task calls pass a null group name until initTaskGroup or setPageName runs again.
        taskGroupName = null;

        if (mHandlerThread != null && mHandlerThread.isAlive()) {
            // quitSafely, available from API 18, lets messages already due finish; older releases
            // use quit, which drops them.
            if (Build.VERSION.SDK_INT >= 18) {
                mHandlerThread.quitSafely();
            } else{
                mHandlerThread.quit();
            }
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.v(TAG, "page context [" + mEventBus.getChannelId() + "] mHandlerThread quit");
            }
        }

        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.v(TAG, "page context [" + mEventBus.getChannelId() + "] released");
        }
    }

    @Override
    public ViewTypeSupport getViewTypeSupport() {
        // Built lazily only when the config manager has a "component_config_file" path; otherwise
        // null is returned and the lookup is tried again on the next call.
        if (mViewTypeSupport == null) {
            if (mConfigManager != null && mConfigManager.getPathConfig("component_config_file") != null) {
                mViewTypeSupport = ViewTypeSupport
                    .fromConfig(mConfigManager.getPathConfig("component_config_file"));
            }
        }
        return mViewTypeSupport;
    }

    @Override
    public void setViewTypeSupport(ViewTypeSupport viewTypeSupport) {
        mViewTypeSupport = viewTypeSupport;
    }

    @Override
    public void setStyle(HashMap style) {
        mStyle = style;

        // Every call replaces the visitor, so earlier CSS data and container links are discarded.
        mStyleVisitor = new StyleVisitor<>(mStyle);

        // May replace mStyle with the visitor's own map; see setCssMap.
        setCssMap(style);

        // The fragment must already be set for the visitor to get a container; the parent fragment
        // is preferred over the activity.
        if (mFragment != null && mStyleVisitor != null) {
            if (mFragment.getParentFragment() instanceof IStyleContainer) {
                mStyleVisitor.setContainer(((IStyleContainer) mFragment.getParentFragment()));
            } else if (mFragment.getActivity() instanceof IStyleContainer) {
                mStyleVisitor.setContainer(((IStyleContainer) mFragment.getActivity()));
            }
        }
    }

    @Override
    public HashMap getStyle() {
        return mStyle;
    }

    @Override
    public void setCssMap(Map map) {
        if (map == null) {
            return;
        }
        if (mStyleVisitor == null) {
            return;
        }
        // mStyle becomes the visitor's map when it is a HashMap, or a copy when it is some other
        // non-empty map. An empty non-HashMap leaves mStyle unchanged.
        if (mStyleVisitor.getStyle() instanceof HashMap) {
            mStyle = (HashMap) mStyleVisitor.getStyle();
        } else if (mStyleVisitor.getStyle() != null && !mStyleVisitor.getStyle().isEmpty()) {
            mStyle = new HashMap(mStyleVisitor.getStyle());
        }
        mCssMap = mStyleVisitor.getCssMap();
        setCssBinder(mStyleVisitor.getCssBinder());
    }

    @Override
    public Map getCssMap() {
        if (mStyleVisitor == null) {
            // Without a visitor, each call stores and returns a new empty map.
            mCssMap = new ConcurrentHashMap<>();
            return mCssMap;
        }

        return mStyleVisitor.getCssMap();
    }

    @Override
    public CssBinder getCssBinder() {
        if (mStyleVisitor != null) {
            return mStyleVisitor.getCssBinder();
        }
        // No visitor means no binder.
        return null;
    }

    @Override
    public void setCssBinder(CssBinder cssBinder) {
        if (mStyleVisitor != null) {
            // The value is taken from the current style visitor; with no visitor the stored binder
            // stays unchanged.
            mCssBinder = mStyleVisitor.getCssBinder();
        }
    }


    @Override
    public void initTaskGroup(String groupName, int totalTaskCount) {
        // The stored name is passed to every later runTask, createDependentTask, createAnchorTask,
        // pause and resume call.
        taskGroupName = groupName;
        TaskManager.initTaskGroup(groupName, totalTaskCount);
    }

    @Override
    public void runTask(String taskName, TaskType taskType, Priority priority, Callable<?> callable,
            CallableCB<?> callableCB) {
        // Before any task group is initialized the group name passed here is null.
        TaskManager.runTask(taskGroupName, taskName, taskType, priority, callable, callableCB);
    }

    @Override
    public void runTask(@NonNull String taskName, TaskType taskType, Priority priority, Runnable runnable) {
        TaskManager.runTask(taskGroupName, taskName, taskType, priority, runnable);
    }

    @Override
    public DependentTask createDependentTask(DependentTask parent, String taskName, TaskType taskType,
            Priority priority, Callable<?> callable, CallableCB<?> callableCB) {
        return TaskManager.createDependentTask(taskGroupName, parent, taskName, taskType, priority, callable, callableCB);
    }

    @Override
    public DependentTask createDependentTask(@NonNull DependentTask parent, @NonNull String taskName,
            TaskType taskType, Priority priority, Runnable runnable) {
        return TaskManager.createDependentTask(taskGroupName, parent, taskName, taskType, priority, runnable);
    }

    @Override
    public DependentTask createAnchorTask(String taskName, TaskType taskType, Priority priority) {
        return TaskManager.createAnchorTask(taskGroupName, taskName, taskType, priority);
    }

    @Override
    public void runDependentTasks(DependentTask rootTask) {
        // No group name is passed here; the tasks carry the group they were created with.
        TaskManager.runDependentTasks(rootTask);
    }


    @Override
    public void pauseTasks() {
        // Pausing and resuming act on the whole group, not on single tasks.
        TaskManager.pauseTasks(taskGroupName);
    }

    @Override
    public void resumeTasks() {
        TaskManager.resumeTasks(taskGroupName);
    }

    @Override
    public StyleVisitor getStyleVisitor() {
        return mStyleVisitor;
    }

}
