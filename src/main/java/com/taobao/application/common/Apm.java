package com.taobao.application.common;

import android.app.Application;

/**
 * 应用级监控的回调接口
 */
public interface Apm {

    interface OnActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
    }

    interface OnPageListener {
    }

    interface OnAppLaunchListener {
        void onLaunchChanged(int oldMode, int newMode);
    }
}
