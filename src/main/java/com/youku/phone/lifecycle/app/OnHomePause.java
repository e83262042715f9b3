/*
 * onHomePause receives the Activity and a LifeCycleResponse; YKLifeCycle.register stores
 * implementers in onHomePauses.
 */
package com.youku.phone.lifecycle.app;

import android.app.Activity;

import com.youku.phone.lifecycle.LifeCycleResponse;

/**
 * Home Activity Paused时候响应的回调；
 */
public interface OnHomePause {

    void onHomePause(Activity activity, LifeCycleResponse response);
}
