/*
 * Serves as an activity-level container context: it owns a worker HandlerThread whose CoreHandler
 * runs DOM work, plus a main-looper Handler for UI work, and it passes task scheduling to
 * TaskManager under one group name. Page-level features such as the page container, fragment,
 * config manager and event dispatcher throw UnsupportedOperationException. The CSS, style, view
 * type and pop layer getters return null, and their setters do nothing. The no-argument
 * constructor builds its own event bus and creates the thread and the UI handler. The thread
 * starts, and the DOM handler exists, only once initWorkerThread runs, so that call must come
 * before any DOM-thread method. initTaskGroup must likewise come first, or the task methods pass a
 * null group name.
 */
package com.youku.arch.v2.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.youku.arch.core.CoreHandler;
import com.youku.arch.util.HandlerUtils;
import com.youku.arch.util.Preconditions;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.UncheckedCallable;
import com.youku.arch.v2.adapter.ViewTypeSupport;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.poplayer.PopLayerManager;
import com.youku.css.binder.CssBinder;
import com.youku.kubus.EventBusBuilder;
import com.youku.middlewareservice.provider.task.CallableCB;
import com.youku.middlewareservice.provider.task.DependentTask;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.style.StyleVisitor;

import java.util.Map;
import java.util.concurrent.Callable;

public class ActivityContext extends ContextWrapper{
    private static final String TAG = "OneArch.ActivityContext";
    /**
     * Named after the event bus channel id; started lazily by initWorkerThread and quit by
     * release.
     */
    private HandlerThread mHandlerThread;
    /**
     * Bound to mHandlerThread's looper; null until initWorkerThread has started the thread.
     */
    private CoreHandler mDOMHandler;
    private Handler mUIHandler;
    /**
     * Group passed to every TaskManager call that takes one; set only by initTaskGroup.
     */
    private String taskGroupName;

    public ActivityContext() {
        super(ContextImpl.createContainerContext(new EventBusBuilder()
                .logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false)
                .loggable(false)
                .name("activity")
                .build()));
        mHandlerThread = new HandlerThread(getEventBus().getChannelId());
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only wraps the given base; neither the worker thread nor the UI handler is created here.
     */
    public ActivityContext(IContext base) {
        super(base);
    }

    @Override
    public IContainer getPageContainer() {
        throw new UnsupportedOperationException();
    }

    @Override
    public GenericFragment getFragment() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setFragment(GenericFragment mFragment) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCssBinder(CssBinder cssBinder) {
    }

    @Override
    public void setCssMap(Map cssMap) {
    }

    @Override
    public void setViewTypeSupport(ViewTypeSupport viewTypeSupport) {
    }

    @Override
    public void setConfigManager(ConfigManager2 cfgManager) {
        throw new UnsupportedOperationException();
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        throw new UnsupportedOperationException();
    }

    @Override
    public StyleVisitor getStyleVisitor() {
        return null;
    }

    @Override
    public void initWorkerThread() {
        // The isAlive check makes repeat calls no-ops while the thread runs, since starting a
        // HandlerThread twice throws IllegalThreadStateException.
        if (!mHandlerThread.isAlive()) {
            mHandlerThread.start();
            mDOMHandler = new CoreHandler(mHandlerThread.getLooper());
        }
    }

    @Override
    public CoreHandler getHandler() {
        // Fails fast instead of returning null when initWorkerThread has not run.
        Preconditions.requireNonNull(mDOMHandler);
        return mDOMHandler;
    }

    @Override
    public Handler getUIHandler() {
        return mUIHandler;
    }

    @Override
    public void runOnDomThreadLocked(Runnable runnable) {
        // Callers must be on the main thread; a call from any other thread fails this state check
        // before the DOM handler is touched.
        Preconditions.checkState(Looper.getMainLooper() == Looper.myLooper());
        HandlerUtils.runLocked(mDOMHandler,runnable);
    }

    @Override
    public <Params, Progress, Result> void executeDomTask(DomTask<Params, Progress, Result> domTask, Params[] params) {
        // Defaults to the DOM handler, which is null until initWorkerThread has run.
        executeDomTask(mDOMHandler, domTask, params);
    }

    @Override
    public <Params, Progress, Result> void executeDomTask(Handler handler, DomTask<Params, Progress, Result> domTask, Params[] params) {
        domTask.execute(handler, params);
    }

    @Override
    public CssBinder getCssBinder() {
        return null;
    }

    @Override
    public Map getCssMap() {
        return null;
    }

    @Override
    public ViewTypeSupport getViewTypeSupport() {
        return null;
    }

    @Override
    public PopLayerManager getPopLayerManager() {
        return null;
    }

    @Override
    public void setPopLayerManager(PopLayerManager mPopLayerManager) {
    }

    @Override
    public <V> V runOnDomThreadLocked(UncheckedCallable<V> task)  {
        return HandlerUtils.callLocked(mDOMHandler, task);
    }

    @Override
    public void runOnDomThread(Runnable runnable) {
        // On the DOM thread the runnable runs synchronously before this returns; from any other
        // thread it is queued and runs later.
        if(HandlerUtils.isCurrentThread(mDOMHandler)){
            runnable.run();
        }else{
            mDOMHandler.post(runnable);
        }
    }

    @Override
    public void runOnUIThreadLocked(Runnable runnable) {
        HandlerUtils.runLocked(mUIHandler, runnable);
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        // Same inline-or-post choice as runOnDomThread, made against the main looper.
        if(HandlerUtils.isCurrentThread(mUIHandler)){
            runnable.run();
        }else {
            mUIHandler.post(runnable);
        }
    }

    @Override
    public void release() {
        super.release();
        // After the base release, pending UI and DOM messages are dropped so nothing already
        // queued runs on a released context, and then the worker looper is quit.
        mUIHandler.removeCallbacksAndMessages(null);
        mDOMHandler.removeCallbacksAndMessages(null);
        if(this.mHandlerThread != null && this.mHandlerThread.isAlive()){
            this.mHandlerThread.quit();
        }
    }

    @Override
    public void initTaskGroup(String groupName, int threadSize) {
        taskGroupName = groupName;
        TaskManager.initTaskGroup(groupName, threadSize);
    }
    @Override
    public void runTask(String taskName, TaskType taskType, Priority priority, Callable<?> callable, CallableCB<?> callback) {
        TaskManager.runTask(taskGroupName, taskName, taskType, priority, callable, callback);
    }

    @Override
    public void runTask(@NonNull String taskName, TaskType taskType, Priority priority, Runnable task) {
        TaskManager.runTask(taskGroupName, taskName, taskType, priority, task);
    }

    @Override
    public DependentTask createDependentTask(DependentTask preTask, String taskName, TaskType taskType, Priority priority, Callable<?> callable, CallableCB<?> callback) {
        return TaskManager.createDependentTask(taskGroupName, preTask, taskName, taskType, priority, callable, callback);
    }
    @Override
    public DependentTask createDependentTask(@NonNull DependentTask pre, @NonNull String taskName, TaskType ioAsync, Priority high, Runnable task){
        return TaskManager.createDependentTask(taskGroupName, pre, taskName, ioAsync, high, task);
    }
    @Override
    public DependentTask createAnchorTask(String taskName, TaskType taskType, Priority priority) {
        return TaskManager.createAnchorTask(taskGroupName, taskName, taskType, priority);
    }
    @Override
    public void runDependentTasks(DependentTask task) {
        // Unlike the other task calls, this passes no group name, only the task built by
        // createDependentTask or createAnchorTask.
        TaskManager.runDependentTasks(task);
    }
    @Override
    public void pauseTasks() {
        TaskManager.pauseTasks(taskGroupName);
    }
    @Override
    public void resumeTasks() {
        TaskManager.resumeTasks(taskGroupName);
    }

}
