package com.youku.phone.lifecycle.activity;

import android.app.Activity;

import com.youku.phone.lifecycle.LifeCycleResponse;

/**
 * Activity每次销毁时候响应的回调
 */
public interface OnDestroy {
    /**
     * Activity销毁的时候被回调
     * @param activity Activity
     * @param response LifeCycleResponse
     */
    void onDestroy(Activity activity, LifeCycleResponse response);
}
