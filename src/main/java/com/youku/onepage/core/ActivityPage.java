/*
 * Ties a page's lifetime to one Activity. The page code is the activity's hash code, and init()
 * registers an application-wide lifecycle callback that waits for that activity to be destroyed.
 * When the matching activity is destroyed and auto-destroy is enabled, the page destroys itself.
 * That removes the callback and drops the Application reference. The callback is registered before
 * the page registers with ProxyManager, and it is removed before mApplication is cleared.
 */
package com.youku.onepage.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.onepage.util.AutoDestroyConfig;
import com.youku.onepage.util.LogUtil2;

/**
 * 根据Activity生命周期管理 {@link IPage}的类
 */
public class ActivityPage extends BasePage {

    /**
     * Used only to register and unregister the lifecycle callback; once it is nulled on
     * unregister, the callback can no longer be removed.
     */
    @Nullable
    private Application mApplication;
    /**
     * Non-null while registered, and it also serves as the check that rejects a second
     * registration.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = null;
    private boolean destroyOnActivityDestroy = true;


    /**
     * Both fields are set before init(), because registerPage reads mApplication and the callback
     * compares against the activity's hash rather than the page's own.
     */
    public ActivityPage(Activity activity) {
        mPageCode = String.valueOf(activity.hashCode());
        mApplication = activity.getApplication();
        init();
    }

    @Override
    protected void registerPage() {

        // In release builds a duplicate registration or a missing Application only logs, and the
        // page still registers with ProxyManager below.
        if (null != mActivityLifecycleCallbacks) {
            LogUtil2.logError("ActivityPage", "register Page.  mPageCode:" + mPageCode + "  page has already registered!!");
            if (LogUtil2.DEBUG) { throw new RuntimeException("register Page.  mPageCode:" + mPageCode + "  page has already registered!!"); }
        } else if (null != mApplication) {
            mActivityLifecycleCallbacks = createActivityCallbacks();
            mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        } else {
            LogUtil2.logError("ActivityPage", "register Page.   The activity get application is null !!");
            if (LogUtil2.DEBUG) { throw new NullPointerException("register Page.   The activity get application is null !!"); }
        }

        LogUtil2.logError("ActivityPage", "register Page.  mPageCode:" + mPageCode);

        super.registerPage();
    }

    @Override
    protected void unregisterPage() {
        LogUtil2.logError("ActivityPage", "unregister Page.  mPageCode:" + mPageCode + " mActivityLifecycleCallbacks:" + mActivityLifecycleCallbacks);
        if (null != mActivityLifecycleCallbacks) {
            // Must run before mApplication is cleared, since unregisterActivityCallbacks needs the
            // Application to remove the callback.
            unregisterActivityCallbacks();
        }
        mApplication = null;
        super.unregisterPage();
    }

    private void unregisterActivityCallbacks() {
        if (null != mActivityLifecycleCallbacks && null != mApplication) {
            mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            mActivityLifecycleCallbacks = null;
        }
    }

    private Application.ActivityLifecycleCallbacks createActivityCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // The callback fires for every activity in the application, so the destroyed one
                // is matched by its hash string; e.g. an activity whose hash is 1234 triggers
                // destroy only on the page whose code is "1234".
                String pageCode = String.valueOf(activity.hashCode());
                if (destroyOnActivityDestroy && pageCode.equals(mPageCode)) {
                    if (AutoDestroyConfig.isAutoDestroy()) {
                        LogUtil2.logError("ActivityPage", "on my Activity Destroyed.  mPageCode:" + mPageCode + "  activity:" + activity);
                        destroy();
                    }
                }
            }
        };
    }

    /**
     * 获取activity对应的pageCode.
     */
    public static String getActivityPageCode(Activity activity) {
        // Same hash-string rule as the constructor, so callers can find the page code from the
        // activity; a null activity yields an empty string, or throws first in debug builds.
        String pageCode = "";
        if (null != activity) {
            pageCode = String.valueOf(activity.hashCode());
        } else {
            if (LogUtil2.DEBUG) { throw new RuntimeException("getActivityPageCode activity == null"); }
            LogUtil2.logException("ActivityPage", "getActivityPageCode activity == null,", new RuntimeException("activity.hashCode(), activity==null"));
        }
        return pageCode;
    }
}
