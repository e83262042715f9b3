/*
 * Process-wide singleton that holds the pluggable collaborators (reporter, config, executor, net
 * fetcher, device info collector) and a map of jobs keyed by type. It fans Android activity
 * lifecycle callbacks and idle events out to whichever jobs implement the matching callback
 * interface. Jobs must be added with putJob before init, because init initializes the jobs present
 * at that moment and then registers itself with the Application. Null collaborators fall back to
 * defaults, except the net fetcher, which stays null unless bound. The class name of the most
 * recently created activity is kept for getCurrentPage.
 */
package com.youku.arch.apm.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.youku.arch.apm.core.evaluator.DeviceInfoCollector;
import com.youku.arch.apm.core.evaluator.SystemDeviceInfoCollector;
import com.youku.arch.apm.core.net.ApmNetFetcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: holds the registered jobs and forwards activity lifecycle and idle events to them
 */
public enum APM implements Application.ActivityLifecycleCallbacks, ApmOnIdle {
    instance;
    public static final String TAG = "ykApm";

    /**
     * Set through ApmInitializer.setDebug; it gates LogApmReporter output and Logger2.debug.
     */
    boolean debug = false;



    public boolean isDebug() {
        return debug;
    }

    /**
     * Volatile so reads from other threads see the latest write from onActivityCreated; it stays
     * "unKnow" until the first activity is created.
     */
    private volatile String currentActivityName = "unKnow";

    public String getCurrentPage() {
        return currentActivityName;
    }



    private ApmReporter apmReporter;
    private ApmConfig apmConfig;
    private ApmAsyncExecutor asyncExecutor;
    private ApmNetFetcher netFetcher;
    private DeviceInfoCollector deviceInfoCollector;
    private Application application = null;
    /**
     * Keyed by type, so a second job of the same type replaces the first; iteration order is not
     * insertion order, so jobs receive callbacks in no fixed order.
     */
    private final Map<ApmJob.Type, ApmJob> jobs = new ConcurrentHashMap<>();

    public DeviceInfoCollector deviceInfoCollector() {
        return deviceInfoCollector;
    }

    public ApmNetFetcher netFetcher() {
        return netFetcher;
    }

    /**
     * Creates the default executor on first use, which also starts its own background thread.
     */
    public ApmAsyncExecutor executor() {
        if (asyncExecutor == null) {
            this.asyncExecutor = new HandlerAsyncExecutor();
        }
        return asyncExecutor;

    }


    public Application getApplication() {
        return application;
    }

    public ApmReporter getApmReporter() {
        return apmReporter;
    }

    public ApmConfig getApmConfig() {
        return apmConfig;
    }


    public ApmJob getJob(ApmJob.Type type) {
        return jobs.get(type);
    }

    /**
     * A null job or a job with a null type is logged and ignored rather than stored.
     */
    void putJob(ApmJob apmJob) {
        if (apmJob == null || apmJob.type() == null) {
            Log.e(getClass().getSimpleName(), "type or job is empty");
            return;
        }
        jobs.put(apmJob.type(), apmJob);
    }

    /**
     * Collaborators are assigned before initJobs, so each job's init can already read them through
     * the APM.instance getters.
     */
    void init(Application application, ApmInitializer initializer) {
        this.application = application;

        if (initializer.apmReporter == null) {
            apmReporter = new LogApmReporter();
        } else {
            apmReporter = initializer.apmReporter;
        }

        if (initializer.apmConfig == null) {
            apmConfig = new DefaultApmConfig();
        } else {
            apmConfig = initializer.apmConfig;
        }

        if (initializer.deviceInfoCollector == null) {
            deviceInfoCollector = new SystemDeviceInfoCollector();
        } else {
            deviceInfoCollector = initializer.deviceInfoCollector;
        }

        if (initializer.asyncExecutor == null) {
            // Goes through executor() so an executor created by an earlier executor() call is
            // reused instead of being replaced.
            asyncExecutor = executor();
        } else {
            asyncExecutor = initializer.asyncExecutor;
        }
        // There is no default net fetcher; netFetcher() returns null unless one was bound.
        if (initializer.netFetcher != null) {
            netFetcher = initializer.netFetcher;
        }
        initJobs();
        // Registered last, so lifecycle callbacks only reach jobs that have already been
        // initialized.
        application.registerActivityLifecycleCallbacks(this);
    }

    private void initJobs() {
        for (ApmJob job : jobs.values()) {
            // Uses the application field assigned at the start of init.
            job.init(APM.instance.application);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Recorded before dispatch, so jobs that call getCurrentPage during onActivityCreated
        // already see the new activity.
        currentActivityName = activity.getClass().getName();
        for (ApmJob page : jobs.values()) {
            if (page instanceof ApmOnActivityCreated) {
                ((ApmOnActivityCreated) page).onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ApmJob page : jobs.values()) {
            if (page instanceof ApmOnActivityStarted) {
                ((ApmOnActivityStarted) page).onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ApmJob page : jobs.values()) {
            if (page instanceof ApmOnActivityResumed) {
                ((ApmOnActivityResumed) page).onActivityResumed(activity);
            }
        }
    }



    /**
     * Save-state and destroy events are not forwarded to any job.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

        for (ApmJob page : jobs.values()) {

            if (page instanceof ApmOnActivityPaused) {
                ((ApmOnActivityPaused) page).onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ApmJob page : jobs.values()) {
            if (page instanceof ApmOnActivityStopped) {
                ((ApmOnActivityStopped) page).onActivityStopped(activity);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void idle() {
        // Forwards the idle signal to every job that implements ApmOnIdle and logs each one at
        // error level.
        for (ApmJob page : jobs.values()) {
            if (page instanceof ApmOnIdle) {
                ((ApmOnIdle) page).idle();
                Log.e(TAG, "idle: " + page.getClass().getName());
            }
        }
    }
}
