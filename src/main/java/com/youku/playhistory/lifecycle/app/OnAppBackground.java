/*
 * LifecycleCallback with one hook, onBackground, taking no arguments or result.
 */
package com.youku.playhistory.lifecycle.app;

import com.youku.playhistory.lifecycle.LifecycleCallback;

public interface OnAppBackground extends LifecycleCallback {
    void onBackground();
}
