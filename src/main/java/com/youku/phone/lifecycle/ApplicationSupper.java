package com.youku.phone.lifecycle;

import android.app.Application;

/**
 * An application that registers a callback straight into the system list, bypassing
 * LifeCycleManager's routing.
 */
public interface ApplicationSupper {
    void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback);
}
