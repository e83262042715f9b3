/*
 * Fluent builder that stores optional collaborators for APM, then hands itself to
 * APM.instance.init and starts the device evaluator. The bind methods only store values until init
 * reads them. putJobs and setDebug act on the APM singleton immediately, so jobs must be put
 * before init for init to initialize them.
 */
package com.youku.arch.apm.core;

import android.app.Application;

import androidx.annotation.Keep;

import com.youku.arch.apm.core.evaluator.DeviceEvaluator;
import com.youku.arch.apm.core.evaluator.DeviceInfoCollector;
import com.youku.arch.apm.core.net.ApmNetFetcher;

@Keep
public class ApmInitializer {

    ApmReporter apmReporter;
    ApmConfig apmConfig;
    ApmAsyncExecutor asyncExecutor;
    ApmNetFetcher netFetcher;
    DeviceInfoCollector deviceInfoCollector;

    public void init(Application application) {
        APM.instance.init(application, this);

        // Runs after APM.init, so the collaborators and jobs are already in place when the
        // evaluator starts.
        DeviceEvaluator.instance.init();

    }

    public ApmInitializer setDebug(boolean debug) {
        APM.instance.debug = debug;
        return this;
    }

    public ApmInitializer bindDeviceInfoCollector(DeviceInfoCollector deviceInfoCollector) {
        this.deviceInfoCollector = deviceInfoCollector;
        return this;
    }

    public ApmInitializer bindAsyncExecutor(ApmAsyncExecutor asyncExecutor) {
        this.asyncExecutor = asyncExecutor;
        return this;
    }

    public ApmInitializer bindNetFetcher(ApmNetFetcher bindNetFetcher) {
        this.netFetcher = bindNetFetcher;
        return this;
    }

    public ApmInitializer bindConfig(ApmConfig config) {
        this.apmConfig = config;
        return this;
    }

    public ApmInitializer bindReport(ApmReporter report) {
        this.apmReporter = report;
        return this;
    }

    public ApmInitializer putJobs(ApmJob... jobs) {
        // A null array is ignored, and null elements are dropped inside putJob.
        if (jobs != null) {
            for (ApmJob job : jobs) {
                APM.instance.putJob(job);
            }
        }
        return this;
    }
}
