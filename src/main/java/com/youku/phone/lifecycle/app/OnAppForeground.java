/*
 * A LifecycleCallback whose single method, onForeground, is called when the app comes to the
 * foreground.
 */
package com.youku.phone.lifecycle.app;

import com.youku.phone.lifecycle.LifecycleCallback;

/**
 * App进入前台时候响应的回调；
 */
public interface OnAppForeground extends LifecycleCallback {

    void onForeground();
}
