package com.taobao.application.common;

import android.app.Activity;

public interface IApplicationMonitor {

    void addActivityLifecycle(Apm.OnActivityLifecycleCallbacks callbacks, boolean flag);

    void removeActivityLifecycle(Apm.OnActivityLifecycleCallbacks callbacks);

    void addPageListener(Apm.OnPageListener listener);

    void removePageListener(Apm.OnPageListener listener);

    void addAppLaunchListener(Apm.OnAppLaunchListener listener);

    void removeAppLaunchListener(Apm.OnAppLaunchListener listener);

    void addApmEventListener(IApmEventListener listener);

    void removeApmEventListener(IApmEventListener listener);

    void addApmBlockListener(IBlockListener listener);

    void removeApmBlockListener(IBlockListener listener);

    IAppPreferences getAppPreferences();

    Activity getTopActivity();
}
