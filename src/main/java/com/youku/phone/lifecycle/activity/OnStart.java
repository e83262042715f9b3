package com.youku.phone.lifecycle.activity;

import android.app.Activity;

import com.youku.phone.lifecycle.LifeCycleResponse;

/**
 * Activity每次STARTED时候响应的回调
 */
public interface OnStart {
    /**
     * Activity启动的时候被回调
     * @param activity Activity
     * @param response LifeCycleResponse
     */
    void onStart(Activity activity, LifeCycleResponse response);
}
