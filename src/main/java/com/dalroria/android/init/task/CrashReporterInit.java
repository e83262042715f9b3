/*
 * Configures and enables the crash reporter once at startup. It builds a ReporterConfigure that
 * dumps system, radio and event logs and all threads, and catches ANRs on the main thread only. It
 * then enables the reporter with the app version and ttid, installs a crash callback that feeds
 * the safe-mode and home-boot guards, and registers lifecycle callbacks. Any exception during
 * setup is printed and swallowed, so app start continues.
 */
package com.dalroria.android.init.task;

import android.app.Application;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.tmall.SafeModeWatcher;
import com.yc.foundation.util.AppInfo2;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.init.HomeBootGuard;

import java.util.Map;

public class CrashReporterInit  {

    public static void init() {
        try {
            ReporterConfigure configure = new ReporterConfigure();
            configure.setEnableDebug(DalroRiaApplication.DEBUG);
            configure.setEnableDumpSysLog(true);
            configure.setEnableDumpRadioLog(true);
            configure.setEnableDumpEventsLog(true);
            configure.setEnableCatchANRException(true);
            configure.setEnableANRMainThreadOnly(true);
            configure.setEnableDumpAllThread(true);
            // With deduplication off in the configure object, repeated identical crashes are not
            // merged by this setting.
            configure.enableDeduplication = false;
            MotuCrashReporter reporter = MotuCrashReporter.getInstance();
            Application application = AppInfo2.getApplication();
            String ttid = com.yc.sdk.base.AppInfo2.getTtidWithVersion();
            String versionName = AppInfo2.getVersionName();
            reporter.enable(application, "YOUR_APP_KEY@android", "YOUR_APP_KEY", versionName, ttid, null, configure);
            // The listener is set after enable(), on the same singleton. For each caught crash it
            // records the crash for SafeModeWatcher and lets HomeBootGuard react, then returns
            // null, so it adds no map of its own to the report.
            MotuCrashReporter.getInstance()
                    .setCrashCaughtListener(new IUTCrashCaughtListener() {
                        @Override
                        public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
                            SafeModeWatcher.getInstance().recordCrash();
                            HomeBootGuard.handleHomeBootCrash();
                            return null;
                        }
                    });
            // Lifecycle callbacks are registered last, on the reporter singleton and application
            // fetched again.
            MotuCrashReporter lifecycleReporter = MotuCrashReporter.getInstance();
            Application lifecycleApplication = AppInfo2.getApplication();
            lifecycleReporter.registerLifeCallbacks(lifecycleApplication);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
