// Stand-in for the crash report adapter's error grouping (outside code, not served by any registry).
package com.alibaba.motu.crashreportadapter.module;

public enum AggregationType {
    STACK,
    CONTENT
}
