package com.youku.phone.lifecycle.activity;

import android.app.Activity;

import com.youku.phone.lifecycle.LifeCycleResponse;

/**
 * Activity每次STOPPED时候响应的回调
 */
public interface OnStop {
    /**
     * Activity停止的时候被回调
     * @param activity Activity
     * @param response LifeCycleResponse
     */
    void onStop(Activity activity, LifeCycleResponse response);
}
