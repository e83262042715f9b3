/*
 * LifecycleCallback with one hook, onForeground, taking no arguments or result.
 */
package com.youku.playhistory.lifecycle.app;

import com.youku.playhistory.lifecycle.LifecycleCallback;

public interface OnAppForeground extends LifecycleCallback {
    void onForeground();
}
