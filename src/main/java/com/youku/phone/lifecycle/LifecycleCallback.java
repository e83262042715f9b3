package com.youku.phone.lifecycle;

/**
 * Common type of the app-level lifecycle callbacks (OnAppForeground, OnAppBackground, ...) that
 * LifeCycleManager.register adds to every matching list of YKLifeCycle.
 */
public interface LifecycleCallback {
}
