/*
 * Enum singleton holding global mode switches and the Application. Its setters return INSTANCE so
 * that calls can be chained.
 */
package com.youku.limitedinfo;

import android.app.Application;

public enum LimitedSDK {
    // 定义一个枚举的元素，它代表此类的一个实例
    INSTANCE;

    /**
     * 阻塞模式，缓存模式，禁用phone state标志位，默认均为true
     */
    public Boolean mBlockingMode = true;

    public Boolean mCacheMode = true;

    public Boolean mForbidPhoneState = true;

    private Application mApplication;

    public Application getApplication() {
        return mApplication;
    }

    public LimitedSDK setApplication(Application application) {
        // A null argument is ignored, leaving any earlier Application in place.
        if (application != null) {
            mApplication = application;
        }
        return INSTANCE;
    }

    public LimitedSDK setBlockingMode(boolean enable) {
        mBlockingMode = enable;
        return INSTANCE;
    }

    public LimitedSDK setCacheEnable(boolean enable) {
        mCacheMode = enable;
        return INSTANCE;
    }
}
