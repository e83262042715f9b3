/*
 * A LifecycleCallback whose single method, onBackground, is called when the app goes to the
 * background.
 */
package com.youku.phone.lifecycle.app;

import com.youku.phone.lifecycle.LifecycleCallback;

/**
 * App进入后台时候响应的回调；
 */
public interface OnAppBackground extends LifecycleCallback {

    void onBackground();
}
