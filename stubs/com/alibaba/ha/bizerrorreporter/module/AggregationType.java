// Stand-in for the crash/perf monitoring SDK's error grouping (outside code, not served by any registry).
package com.alibaba.ha.bizerrorreporter.module;

public enum AggregationType {
    STACK,
    CONTENT
}
