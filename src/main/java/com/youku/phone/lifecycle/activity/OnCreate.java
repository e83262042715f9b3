/*
 * Callback given the Activity, its saved-state Bundle and a LifeCycleResponse;
 * YKLifeCycle.register stores implementers in onCreates.
 */
package com.youku.phone.lifecycle.activity;

import android.app.Activity;
import android.os.Bundle;

import com.youku.phone.lifecycle.LifeCycleResponse;

/**
 * Activity每次创建时候响应的回调
 */
public interface OnCreate {
    void onCreate(Activity activity, Bundle savedInstanceState, LifeCycleResponse response);
}
