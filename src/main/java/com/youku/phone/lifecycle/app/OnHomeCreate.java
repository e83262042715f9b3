/*
 * Callback given the Activity, its saved-state Bundle and a LifeCycleResponse;
 * YKLifeCycle.register stores implementers in onHomeCreates.
 */
package com.youku.phone.lifecycle.app;

import android.app.Activity;
import android.os.Bundle;

import com.youku.phone.lifecycle.LifeCycleResponse;

/**
 * Home Activity创建时候响应的回调；
 */
public interface OnHomeCreate {

    void onHomeCreate(Activity activity, Bundle savedInstanceState, LifeCycleResponse response);
}
