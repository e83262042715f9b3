package com.youku.limitedinfo.impl;

import android.app.Application;

import com.youku.limitedinfo.LimitedSDK;

/**
 * Base of the guarded API implementations: holds the application set on LimitedSDK when the
 * implementation is first created.
 */
public abstract class ApiBase {
    protected Application mApplication = LimitedSDK.INSTANCE.getApplication();
}
