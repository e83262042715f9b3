/*
 * Each IContext call either answers from a field held here or is passed on to mBase, which may
 * itself be a wrapper, so a call walks down the chain until some context answers. For the five
 * local values the getter prefers the local field and asks the base only when that field is null;
 * their setters write only here, so the base keeps its own value. Every other setter writes
 * through to the base, so the wrapper and its base share that state. With no base, calls that
 * return nothing do nothing, and calls that return a value give null.
 */
package com.youku.arch.v2.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import com.youku.arch.core.CoreHandler;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.UncheckedCallable;
import com.youku.arch.v2.adapter.ViewTypeSupport;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.poplayer.PopLayerManager;
import com.youku.css.binder.CssBinder;
import com.youku.kubus.EventBus;
import com.youku.middlewareservice.provider.task.CallableCB;
import com.youku.middlewareservice.provider.task.DependentTask;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.style.StyleVisitor;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentMap;

/**
 * A page context that hands its work to a base context, as PageContext and ActivityContext do
 * with the parts they do not override. The page's own application, activity, activity value,
 * bundle location and page name are kept here (the base's until set); without a base the rest
 * answers nothing.
 */
public class ContextWrapper implements IContext {

    /**
     * May be null, as when ContextImpl builds itself; it can be replaced later through
     * setBaseContext.
     */
    protected IContext mBase;
    /**
     * Null means the base's value is used. This holds for all five local fields.
     */
    private transient Application mApp;
    private transient Activity mActivity;
    private ActivityValue mActivityValue;
    private String mBundleLocation;
    private String mPageName;

    /**
     * A null base is allowed; every delegated call then checks for it.
     */
    public ContextWrapper(IContext base) {
        mBase = base;
    }

    @Override
    public Application getApp() {
        // If mApp is set it wins. If mApp is null and there is no base, the result is null.
        // Otherwise the base's answer is used, which may come from further down the chain.
        return mApp != null || mBase == null ? mApp : mBase.getApp();
    }

    @Override
    public void setApp(Application app) {
        // Writes only the local field, so the base keeps its own value; passing null makes the
        // getter fall back to the base again.
        mApp = app;
    }

    @Override
    public Activity getActivity() {
        // The same rule as getApp: the local activity first, then the base's.
        return mActivity != null || mBase == null ? mActivity : mBase.getActivity();
    }

    @Override
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public ActivityValue getActivityValue() {
        // The same fallback as getApp: a null local value asks the base.
        return mActivityValue != null || mBase == null ? mActivityValue : mBase.getActivityValue();
    }

    @Override
    public void setActivityValue(ActivityValue context) {
        mActivityValue = context;
    }

    @Override
    public String getPageName() {
        return mPageName != null || mBase == null ? mPageName : mBase.getPageName();
    }

    @Override
    public void setPageName(String pageName) {
        // Setting null here restores the base's page name for this wrapper.
        mPageName = pageName;
    }

    @Override
    public String getBundleLocation() {
        // The same fallback as getApp, for the bundle location.
        return mBundleLocation != null || mBase == null ? mBundleLocation : mBase.getBundleLocation();
    }

    @Override
    public void setBundleLocation(String bundleLocation) {
        mBundleLocation = bundleLocation;
    }

    @Override
    public IContainer getPageContainer() {
        // Nothing is kept locally, so this is always the base's container, or null without a base.
        return mBase != null ? mBase.getPageContainer() : null;
    }

    @Override
    public GenericFragment getFragment() {
        return mBase != null ? mBase.getFragment() : null;
    }

    @Override
    public void setFragment(GenericFragment fragment) {
        // Write-through: the fragment is stored on the base, so the base and any other wrapper
        // over it see it. Without a base it is dropped, and getFragment then returns null.
        if (mBase != null) {
            mBase.setFragment(fragment);
        }
    }

    @Override
    public ViewTypeSupport getViewTypeSupport() {
        return mBase != null ? mBase.getViewTypeSupport() : null;
    }

    @Override
    public void setViewTypeSupport(ViewTypeSupport viewTypeSupport) {
        // Write-through to the base, like setFragment.
        if (mBase != null) {
            mBase.setViewTypeSupport(viewTypeSupport);
        }
    }

    @Override
    public EventBus getEventBus() {
        // Wrappers over one base share that base's event bus; ContextImpl returns the bus it was
        // created with.
        return mBase != null ? mBase.getEventBus() : null;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return mBase != null ? mBase.getEventDispatcher() : null;
    }

    @Override
    public IContext getBaseContext() {
        // Returns only the immediate base, not the root of the chain.
        return mBase;
    }

    public void setBaseContext(IContext base) {
        // Swapping the base redirects every delegated call at once, while the five local fields
        // keep their values.
        mBase = base;
    }

    @Override
    public Bundle getBundle() {
        // The base's bundle, so data put in it is seen through every wrapper over that base.
        return mBase != null ? mBase.getBundle() : null;
    }

    @Override
    public CssBinder getCssBinder() {
        return mBase != null ? mBase.getCssBinder() : null;
    }

    @Override
    public void setCssBinder(CssBinder binder) {
        // Write-through, like setFragment; without a base the binder is dropped.
        if (mBase != null) {
            mBase.setCssBinder(binder);
        }
    }

    @Override
    public Map getCssMap() {
        return mBase != null ? mBase.getCssMap() : null;
    }

    @Override
    public void setCssMap(Map cssMap) {
        if (mBase != null) {
            mBase.setCssMap(cssMap);
        }
    }

    @Override
    public StyleVisitor getStyleVisitor() {
        return mBase != null ? mBase.getStyleVisitor() : null;
    }

    @Override
    public HashMap getStyle() {
        return mBase != null ? mBase.getStyle() : null;
    }

    @Override
    public void setStyle(HashMap style) {
        // Write-through; without a base the style is dropped and getStyle returns null.
        if (mBase != null) {
            mBase.setStyle(style);
        }
    }

    @Override
    public ConfigManager2 getConfigManager() {
        return mBase != null ? mBase.getConfigManager() : null;
    }

    @Override
    public void setConfigManager(ConfigManager2 configManager) {
        // Write-through; ContextImpl stores the manager, and the parsers of PageContainer,
        // GenericModule and GenericComponent are taken from it.
        if (mBase != null) {
            mBase.setConfigManager(configManager);
        }
    }

    @Override
    public Handler getUIHandler() {
        return mBase != null ? mBase.getUIHandler() : null;
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        // Without a base the runnable is dropped and never runs; no error is raised.
        if (mBase != null) {
            mBase.runOnUIThread(runnable);
        }
    }

    @Override
    public void runOnUIThreadLocked(Runnable runnable) {
        if (mBase != null) {
            mBase.runOnUIThreadLocked(runnable);
        }
    }

    @Override
    public CoreHandler getHandler() {
        return mBase != null ? mBase.getHandler() : null;
    }

    @Override
    public <Params, Progress, Result> void executeDomTask(Handler handler, DomTask<Params, Progress, Result> task, Params[] params) {
        // The handler, task and params are passed on unchanged; the base decides where the task
        // runs.
        if (mBase != null) {
            mBase.executeDomTask(handler, task, params);
        }
    }

    @Override
    public <Params, Progress, Result> void executeDomTask(DomTask<Params, Progress, Result> task, Params[] params) {
        if (mBase != null) {
            mBase.executeDomTask(task, params);
        }
    }

    @Override
    public void runOnDomThread(Runnable runnable) {
        if (mBase != null) {
            mBase.runOnDomThread(runnable);
        }
    }

    @Override
    public void runOnDomThreadLocked(Runnable runnable) {
        if (mBase != null) {
            mBase.runOnDomThreadLocked(runnable);
        }
    }

    @Override
    public <V> V runOnDomThreadLocked(UncheckedCallable<V> runnable) {
        // Without a base the result is null, which the caller cannot tell apart from a callable
        // that returned null.
        return mBase != null ? mBase.runOnDomThreadLocked(runnable) : null;
    }

    @Override
    public void release() {
        // Only the base is released; the five local fields keep their values.
        if (mBase != null) {
            mBase.release();
        }
    }

    @Override
    public void runDependentTasks(@NonNull DependentTask dependentTask) {
        // Without a base the task is neither run nor reported.
        if (mBase != null) {
            mBase.runDependentTasks(dependentTask);
        }
    }

    @Override
    public void initWorkerThread() {
        if (mBase != null) {
            mBase.initWorkerThread();
        }
    }

    @Override
    public void runTask(@NonNull String bizKey, TaskType taskType, Priority priority, Runnable runnable) {
        if (mBase != null) {
            mBase.runTask(bizKey, taskType, priority, runnable);
        }
    }

    @Override
    public void runTask(@NonNull String bizKey, TaskType taskType, Priority priority, Callable<?> bizTaskRunnable, CallableCB<?> callback) {
        if (mBase != null) {
            mBase.runTask(bizKey, taskType, priority, bizTaskRunnable, callback);
        }
    }

    @Override
    public DependentTask createDependentTask(@NonNull DependentTask anchorTask, @NonNull final String bizKey, TaskType taskType, Priority priority, Runnable runnable) {
        // Null without a base, so callers that chain tasks get no task to depend on.
        return mBase != null ? mBase.createDependentTask(anchorTask, bizKey, taskType, priority, runnable) : null;
    }

    @Override
    public DependentTask createDependentTask(@NonNull DependentTask anchorTask, @NonNull String bizKey, TaskType taskType, Priority priority, Callable<?> bizTaskRunnable, CallableCB<?> callback) {
        return mBase != null ? mBase.createDependentTask(anchorTask, bizKey, taskType, priority, bizTaskRunnable, callback) : null;
    }

    @Override
    public DependentTask createAnchorTask(@NonNull String bizKey, TaskType taskType, Priority priority) {
        // Null without a base.
        return mBase != null ? mBase.createAnchorTask(bizKey, taskType, priority) : null;
    }

    @Override
    public void initTaskGroup(String bizKey, int size) {
        // The size is passed on as given; this wrapper keeps no group state.
        if (mBase != null) {
            mBase.initTaskGroup(bizKey, size);
        }
    }

    @Override
    public void pauseTasks() {
        // Passed to the base, so pausing through one wrapper pauses the base's tasks for every
        // wrapper over it.
        if (mBase != null) {
            mBase.pauseTasks();
        }
    }

    @Override
    public void resumeTasks() {
        if (mBase != null) {
            mBase.resumeTasks();
        }
    }

    @Override
    public ConcurrentMap<String, Object> getConcurrentMap() {
        // The base's map, so wrappers over one base share a single map; ContextImpl keeps a
        // ConcurrentHashMap for this.
        return mBase != null ? mBase.getConcurrentMap() : null;
    }

    @Override
    public PopLayerManager getPopLayerManager() {
        return mBase != null ? mBase.getPopLayerManager() : null;
    }

    @Override
    public void setPopLayerManager(PopLayerManager context) {
        if (mBase != null) {
            mBase.setPopLayerManager(context);
        }
    }
}
