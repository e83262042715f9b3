/*
 * Watches activity starts across the app and turns two static flags into one-shot actions. Both
 * flags start true, so nothing happens until another component clears them. The next started
 * activity then re-evaluates the toast if the home page entry appears, and fires a foreground
 * refresh once. The work is posted to FreeFlowLooper, so flag reads and writes happen on that
 * queue rather than in the lifecycle callback.
 */
package com.youku.phone.freeflow.receiver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.youku.phone.freeflow.state.FreeFlowLooper;
import com.youku.phone.freeflow.state.RefreshHelper;
import com.youku.phone.freeflow.utils.FreeFlowToastUtils;

public class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Shared instance that the application registers once through register.
     */
    public static final ActivityLifecycleWatcher instance = new ActivityLifecycleWatcher();

    //首次是否显示过首页
    public static volatile boolean homePageShown = true;

    //为false时下次页面显示触发刷新
    public static volatile boolean resumeRefreshPending = true;

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(final Activity activity) {
        // The activity reference is captured and handled later on the FreeFlowLooper queue, so it
        // may have moved on by the time this runs.
        FreeFlowLooper.post(new Runnable() {
            @Override
            public void run() {
                handleActivityStarted(activity);
            }
        });
    }

    private void handleActivityStarted(Activity activity) {
        if (activity == null) {
            return;
        }
        // Fires only after homePageShown was cleared. getLocalClassName gives the name relative to
        // the package, so the comparison is against that form.
        if (!homePageShown && "com.youku.HomePageEntry".equals(activity.getLocalClassName())) {
            homePageShown = true;
            FreeFlowToastUtils.onResultChanged();
        }
        //刷新逻辑
        if (!resumeRefreshPending) {
            // The flag is reset before refreshing, so only the first started activity after it was
            // cleared triggers RefreshHelper.onAppForeground.
            resumeRefreshPending = true;
            RefreshHelper.onAppForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
