// Stand-in for the crash/perf monitoring SDK's plugin names (outside code, not served by any registry).
package com.alibaba.ha.adapter;

public enum Plugin {
    crashreporter,
    ut,
    onlineMonitor,
    telescope
}
