/*
 * Tracks two app-state flags by registering an activity lifecycle callback on the application in
 * the constructor, so each new instance adds its own callback. Only resume and stop do work: a
 * stop can mark the app as gone to background and clear the detail flag, and a later resume clears
 * the background flag and can set the detail flag.
 */
package com.youku.xadsdk.loopad.inner;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.application.common.Apm;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.base.util2.AdUtils2;

public class RunningCondition {

    private boolean inDetailActivity = false;
    private boolean cameFromBackground = false;

    public RunningCondition() {
        init();
    }

    private void init() {
        AppEnvironment.getApplication().registerActivityLifecycleCallbacks(new Apm.OnActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Reset on the first resume after a background stop, so the log line appears once
                // per return to foreground.
                if (cameFromBackground) {
                    cameFromBackground = false;
                    if (DebugConfig.debugLog) {
                        LogUtils.d("RunningCondition", "App come back. " + activity.getLocalClassName());
                    }
                }

                // Set only here and cleared only on stop, so the flag reflects whether the
                // matching activity has been resumed and not stopped since.
                if (isDetailActivity(activity.getLocalClassName())) {
                    inDetailActivity = true;
                    if (DebugConfig.debugLog) {
                        LogUtils.d("RunningCondition", "App enter detail activity.");
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Raised only when the background check is true at stop time; stopping one
                // activity while another takes over leaves it unchanged.
                if (AdUtils2.isAppInBackground()) {
                    cameFromBackground = true;
                    LogUtils.d("RunningCondition", "App enter background. " + activity.getLocalClassName());
                }

                if (isDetailActivity(activity.getLocalClassName())) {
                    inDetailActivity = false;
                    LogUtils.d("RunningCondition", "App exit detail activity.");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Compares with TextUtils.equals against one fixed class name, so a null name gives false.
     */
    private boolean isDetailActivity(String className) {
        return TextUtils.equals(className, "com.youku.ui.activity.DetailActivity");
    }

}
