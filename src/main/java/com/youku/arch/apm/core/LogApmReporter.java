/*
 * Default reporter that writes each job's data map to the error log, tagged with the job type, but
 * only in debug mode.
 */
package com.youku.arch.apm.core;

import com.youku.arch.apm.util.Logger2;

import java.util.Map;

public class LogApmReporter implements ApmReporter {

    @Override
    public void report(ApmJob.Type type, Map<String, String> data) {
        if (APM.instance.isDebug()) {
            Logger2.error(APM.TAG + "." + type.name(), data.toString());
        }
    }
}
