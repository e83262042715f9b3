/*
 * Declares the serializable context that page nodes share. Through it they reach the application,
 * activity, fragment, event bus, styling, configuration, a pop layer manager and several threading
 * helpers. Those helpers cover posting to the UI and DOM threads, running DomTask instances with
 * or without an explicit Handler, and scheduling keyed task groups that can pause and resume.
 * Implementations must keep their state serializable, because the interface extends Serializable.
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
 * node process context
 **/
public interface IContext extends Serializable {

    Application getApp();

    void setApp(Application app);

    Activity getActivity();

    void setActivity(Activity activity);

    ActivityValue getActivityValue();

    void setActivityValue(ActivityValue context);

    String getPageName();

    void setPageName(String pageName);

    String getBundleLocation();

    void setBundleLocation(String bundleLocation);

    IContainer getPageContainer();

    GenericFragment getFragment();

    void setFragment(GenericFragment fragment);

    ViewTypeSupport getViewTypeSupport();

    void setViewTypeSupport(ViewTypeSupport viewTypeSupport);

    EventBus getEventBus();

    EventDispatcher getEventDispatcher();

    IContext getBaseContext();

    Bundle getBundle();

    /**
     * Deprecated, like the CSS map accessors below. The style visitor and style map cover the same
     * area without deprecation.
     */
    @Deprecated
    CssBinder getCssBinder();

    @Deprecated
    void setCssBinder(CssBinder binder);

    @Deprecated
    Map getCssMap();

    @Deprecated
    void setCssMap(Map cssMap);

    StyleVisitor getStyleVisitor();

    HashMap getStyle();

    void setStyle(HashMap style);

    ConfigManager2 getConfigManager();

    void setConfigManager(ConfigManager2 configManager);

    Handler getUIHandler();

    void runOnUIThread(Runnable runnable);

    /**
     * Each UI and DOM runner pairs a plain variant with a Locked variant. The DOM side adds a
     * Locked overload that returns the value produced by an UncheckedCallable.
     */
    void runOnUIThreadLocked(Runnable runnable);

    CoreHandler getHandler();

    <Params, Progress, Result> void executeDomTask(Handler handler, DomTask<Params, Progress, Result> task, Params[] params);

    <Params, Progress, Result> void executeDomTask(DomTask<Params, Progress, Result> task, Params[] params);

    void runOnDomThread(Runnable runnable);

    void runOnDomThreadLocked(Runnable runnable);

    <V> V runOnDomThreadLocked(UncheckedCallable<V> runnable);

    void release();

    void runDependentTasks(@NonNull DependentTask dependentTask);

    void initWorkerThread();

    /**
     * The bizKey is non-null and names the business group a task belongs to. The same key type is
     * passed to the task creators and to initTaskGroup below.
     */
    void runTask(@NonNull String bizKey, TaskType taskType, Priority priority, Runnable runnable);

    /**
     * Unlike the Runnable overload, this one takes a Callable paired with a CallableCB.
     */
    void runTask(@NonNull String bizKey, TaskType taskType, Priority priority, Callable<?> bizTaskRunnable, CallableCB<?> callback);

    /**
     * Both overloads chain a new task onto a non-null anchor task. createAnchorTask can build that
     * anchor from the same key, type and priority arguments.
     */
    DependentTask createDependentTask(@NonNull DependentTask anchorTask, @NonNull final String bizKey, TaskType taskType, Priority priority, Runnable runnable);

    DependentTask createDependentTask(@NonNull DependentTask anchorTask, @NonNull String bizKey, TaskType taskType, Priority priority, Callable<?> bizTaskRunnable, CallableCB<?> callback);

    DependentTask createAnchorTask(@NonNull String bizKey, TaskType taskType, Priority priority);

    /**
     * Takes a business key and an int size for the group registered under that key.
     */
    void initTaskGroup(String bizKey, int size);

    void pauseTasks();

    void resumeTasks();

    /**
     * A ConcurrentMap allows per-key access from several threads without outside locking.
     */
    ConcurrentMap<String, Object> getConcurrentMap();

    PopLayerManager getPopLayerManager();

    void setPopLayerManager(PopLayerManager context);
}
