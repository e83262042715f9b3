package com.youku.phone.lifecycle.activity;

import android.app.Activity;

import com.youku.phone.lifecycle.LifeCycleResponse;

/**
 * Activity每次RESUMED时候响应的回调
 */
public interface OnResume {
    /**
     * Activity恢复时候被回调
     * @param activity Activity
     * @param response LifeCycleResponse
     */
    void onResume(Activity activity, LifeCycleResponse response);
}
