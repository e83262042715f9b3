/*
 * Keeps one process-wide observer that holds permission change listeners. init must run before
 * getInstance, which asserts the instance exists. destroy clears the instance and asserts that
 * every listener has already been unregistered.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.permission;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;

import java.util.LinkedList;

/**
 * <pre>
 * Permission Observer
 * @note    : #FEAT
 *          : Monitors the permission change by the listener mechanism.
 * @ref     : {@link PermissionDef.IPermissionChangeListener} 
 */
public class PermissionObserver {
    private static PermissionObserver instance = null;
    /**
     * Lifecycle
     */
    public static void init() {
        AssertEx.check(null == instance);
        instance = new PermissionObserver();
    }
    public static void destroy() {
        if (null != instance) {
            PermissionObserver dyingInstance = instance;
            // Cleared before the leftover check, so the instance is gone even when that assertion
            // fails.
            instance = null;
            
            dyingInstance.checkNoListeners();
        }
    }
    public static PermissionObserver getInstance() {
        AssertEx.check(null != instance);
        return instance;
    }
    private PermissionObserver() { }
    private void checkNoListeners() { AssertEx.checkEmpty(listeners.toArray(), this.getClass().getName()); }

    /**
     * listeners
     */
    private LinkedList<PermissionDef.IPermissionChangeListener> listeners = new LinkedList<>();
    public void register(PermissionDef.IPermissionChangeListener listener) {
        AssertEx.check(null != listener);
        // Registering the same listener twice is an assertion failure.
        AssertEx.checkMsg("duplicated register", ! listeners.contains(listener));
        
        listeners.add(listener);
        // The new listener is called once right away, so it can read the current permission state
        // without waiting for a change.
        listener.onPermissionChanged();
    }
    public void unregister(PermissionDef.IPermissionChangeListener listener) {
        AssertEx.check(null != listener);
        
        // Removing a listener that was never registered leaves the list unchanged.
        listeners.remove(listener);
    }
}
