package com.youku.arch.apm.core;

import java.util.Map;

/** Where APM's jobs send what they measured. */
public interface ApmReporter {
    void report(ApmJob.Type type, Map<String, String> data);
}
