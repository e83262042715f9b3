/*
 * onHomeDetroy receives the Activity and a LifeCycleResponse; YKLifeCycle.register stores
 * implementers in onHomeDestroys.
 */
package com.youku.phone.lifecycle.app;

import android.app.Activity;

import com.youku.phone.lifecycle.LifeCycleResponse;

/**
 * Home Activity销毁时候响应的回调；
 */
public interface OnHomeDestroy {

    void onHomeDetroy(Activity activity, LifeCycleResponse response);
}
