package com.youku.phone.lifecycle.activity;

import android.app.Activity;
import android.os.Bundle;

import com.youku.phone.lifecycle.LifeCycleResponse;

/**
 * Activity每次SaveInstanceState时候响应的回调；
 */
public interface OnSaveInstanceState {
    /**
     * Activity保存数据时候被回调
     * @param activity Activity
     * @param outState 需要保存的数据
     * @param response LifeCycleResponse
     */
    void onSaveInstanceState(Activity activity, Bundle outState, LifeCycleResponse response);
}
