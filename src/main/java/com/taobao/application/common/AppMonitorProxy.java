/*
 * Buffers listener registrations made before the application monitor exists and replays them once
 * it is bound. Until bindMonitor runs, add calls go into per-type pending lists, and a later add
 * drops the same listener from the matching removed list. bindMonitor forwards every pending add
 * and then every pending removal to the monitor, and empties both. After binding, add calls and
 * the preference and top activity queries go straight to the monitor. Queued entries are read and
 * cleared under the class lock, the same lock add calls take when they find no monitor.
 */
package com.taobao.application.common;

import android.app.Activity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 代理应用级别的监控消息:
 * 在应用启动初期，各模块监控接口还没初始化，通过此接口，可以将监听器暂存起来，待监控模块初始化后绑定，接收后续的监控消息
 */
public class AppMonitorProxy {
    private static IApplicationMonitor monitor;
    /**
     * A map rather than a list, so each callback is replayed at most once, with its stored Boolean
     * passed as the second argument of addActivityLifecycle.
     */
    private static final Map<Apm.OnActivityLifecycleCallbacks, Boolean> pendingActivityLifecycleCallbacks = new ConcurrentHashMap<>();
    /**
     * Removals of each type are replayed after that type's pending adds, so for a listener present
     * in both, the removal is applied last.
     */
    private static final List<Apm.OnActivityLifecycleCallbacks> removedActivityLifecycleCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Lists keep duplicates, so a listener added twice before binding is forwarded to the monitor
     * twice.
     */
    private static final List<Apm.OnPageListener> pendingPageListeners = new CopyOnWriteArrayList<>();
    private static final List<Apm.OnPageListener> removedPageListeners = new CopyOnWriteArrayList<>();
    private static final List<Apm.OnAppLaunchListener> pendingAppLaunchListeners = new CopyOnWriteArrayList<>();
    private static final List<Apm.OnAppLaunchListener> removedAppLaunchListeners = new CopyOnWriteArrayList<>();
    private static final List<IApmEventListener> pendingApmEventListeners = new CopyOnWriteArrayList<>();
    private static final List<IApmEventListener> removedApmEventListeners = new CopyOnWriteArrayList<>();
    private static final List<IBlockListener> pendingBlockListeners = new CopyOnWriteArrayList<>();
    private static final List<IBlockListener> removedBlockListeners = new CopyOnWriteArrayList<>();

    static void bindMonitor(IApplicationMonitor monitor) {
        // The monitor is stored before the lock is taken, so add calls arriving from here on call
        // it directly instead of queuing.
        AppMonitorProxy.monitor = monitor;
        synchronized (AppMonitorProxy.class) {
            for (Map.Entry<Apm.OnActivityLifecycleCallbacks, Boolean> entry : pendingActivityLifecycleCallbacks.entrySet()) {
                monitor.addActivityLifecycle(entry.getKey(), entry.getValue());
            }
            // Each queue is cleared right after it is replayed, so a later bind does not register
            // the same entries again.
            pendingActivityLifecycleCallbacks.clear();
            for (Apm.OnActivityLifecycleCallbacks callbacks : removedActivityLifecycleCallbacks) {
                monitor.removeActivityLifecycle(callbacks);
            }
            removedActivityLifecycleCallbacks.clear();
            for (Apm.OnPageListener listener : pendingPageListeners) {
                monitor.addPageListener(listener);
            }
            pendingPageListeners.clear();
            for (Apm.OnPageListener listener : removedPageListeners) {
                monitor.removePageListener(listener);
            }
            removedPageListeners.clear();
            for (Apm.OnAppLaunchListener listener : pendingAppLaunchListeners) {
                monitor.addAppLaunchListener(listener);
            }
            pendingAppLaunchListeners.clear();
            for (Apm.OnAppLaunchListener listener : removedAppLaunchListeners) {
                monitor.removeAppLaunchListener(listener);
            }
            removedAppLaunchListeners.clear();
            for (IApmEventListener listener : pendingApmEventListeners) {
                monitor.addApmEventListener(listener);
            }
            pendingApmEventListeners.clear();
            for (IApmEventListener listener : removedApmEventListeners) {
                monitor.removeApmEventListener(listener);
            }
            removedApmEventListeners.clear();
            for (IBlockListener listener : pendingBlockListeners) {
                monitor.addApmBlockListener(listener);
            }
            pendingBlockListeners.clear();
            for (IBlockListener listener : removedBlockListeners) {
                monitor.removeApmBlockListener(listener);
            }
            removedBlockListeners.clear();
        }
    }

    public static void addAppLaunchListener(Apm.OnAppLaunchListener listener) {
        if (monitor != null) {
            monitor.addAppLaunchListener(listener);
        } else {
            synchronized (AppMonitorProxy.class) {
                // Checked again under the lock because bindMonitor may set the monitor and drain
                // the queues after the first check; queuing at that point would leave the listener
                // never replayed.
                if (monitor != null) {
                    monitor.addAppLaunchListener(listener);
                    return;
                }
                pendingAppLaunchListeners.add(listener);
                // Drops any removal queued earlier for this listener, so it cannot undo this newer
                // add when the queues are replayed.
                removedAppLaunchListeners.remove(listener);
            }
        }
    }

    public static IAppPreferences getAppPreferences() {
        if (monitor != null) {
            return monitor.getAppPreferences();
        }
        // Before binding, callers get the DEFAULT preferences instead of null.
        return IAppPreferences.DEFAULT;
    }

    public static Activity getTopActivity() {
        if (monitor != null) {
            return monitor.getTopActivity();
        }
        // Callers must handle null until a monitor is bound.
        return null;
    }

    /**
     * Same double-checked pattern as addAppLaunchListener: a direct call once bound, otherwise
     * queue under the lock and cancel any queued removal.
     */
    public static void addApmEventListener(IApmEventListener listener) {
        if (monitor != null) {
            monitor.addApmEventListener(listener);
        } else {
            synchronized (AppMonitorProxy.class) {
                if (monitor != null) {
                    monitor.addApmEventListener(listener);
                    return;
                }
                pendingApmEventListeners.add(listener);
                removedApmEventListeners.remove(listener);
            }
        }
    }
}
