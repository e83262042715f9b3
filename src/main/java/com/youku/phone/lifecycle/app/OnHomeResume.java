/*
 * onHomeResume receives the Activity and a LifeCycleResponse; YKLifeCycle.register stores
 * implementers in onHomeResumes.
 */
package com.youku.phone.lifecycle.app;

import android.app.Activity;

import com.youku.phone.lifecycle.LifeCycleResponse;

/**
 * Home Activity Resumed时候响应的回调；
 */
public interface OnHomeResume {

    void onHomeResume(Activity activity, LifeCycleResponse response);
}
