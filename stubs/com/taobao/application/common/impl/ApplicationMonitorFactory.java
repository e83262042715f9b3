// Stand-in for the APM application monitor SDK (outside code, not served by any registry): an inert monitor.
package com.taobao.application.common.impl;

import android.app.Activity;

import com.taobao.application.common.Apm;
import com.taobao.application.common.IApmEventListener;
import com.taobao.application.common.IAppPreferences;
import com.taobao.application.common.IApplicationMonitor;
import com.taobao.application.common.IBlockListener;

/** Hands out the one monitor; it watches nothing, so it sends no events and knows no top activity. */
public class ApplicationMonitorFactory {
    private static final IApplicationMonitor INSTANCE = new IApplicationMonitor() {
        @Override
        public void addActivityLifecycle(Apm.OnActivityLifecycleCallbacks callbacks, boolean flag) {
        }

        @Override
        public void removeActivityLifecycle(Apm.OnActivityLifecycleCallbacks callbacks) {
        }

        @Override
        public void addPageListener(Apm.OnPageListener listener) {
        }

        @Override
        public void removePageListener(Apm.OnPageListener listener) {
        }

        @Override
        public void addAppLaunchListener(Apm.OnAppLaunchListener listener) {
        }

        @Override
        public void removeAppLaunchListener(Apm.OnAppLaunchListener listener) {
        }

        @Override
        public void addApmEventListener(IApmEventListener listener) {
        }

        @Override
        public void removeApmEventListener(IApmEventListener listener) {
        }

        @Override
        public void addApmBlockListener(IBlockListener listener) {
        }

        @Override
        public void removeApmBlockListener(IBlockListener listener) {
        }

        @Override
        public IAppPreferences getAppPreferences() {
            return IAppPreferences.DEFAULT;
        }

        @Override
        public Activity getTopActivity() {
            return null;
        }
    };

    public static IApplicationMonitor getInstance() {
        return INSTANCE;
    }
}
