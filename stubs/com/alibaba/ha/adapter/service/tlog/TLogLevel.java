// Stand-in for the crash/perf monitoring SDK's log levels (outside code, not served by any registry).
package com.alibaba.ha.adapter.service.tlog;

public enum TLogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
