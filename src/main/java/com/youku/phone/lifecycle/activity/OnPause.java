package com.youku.phone.lifecycle.activity;

import android.app.Activity;

import com.youku.phone.lifecycle.LifeCycleResponse;

/**
 * Activity每次PAUSED时候响应的回调
 */
public interface OnPause {

    /**
     * Activity暂停时候被回调
     * @param activity Activity
     * @param response LifeCycleResponse
     */
    void onPause(Activity activity, LifeCycleResponse response);
}
