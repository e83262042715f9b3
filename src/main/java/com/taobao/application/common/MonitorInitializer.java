package com.taobao.application.common;

import com.taobao.application.common.impl.ApplicationMonitorFactory;

public class MonitorInitializer {

    // binds the application monitor to the proxy, flushing the queued listeners
    public static void initialize() {
        // Until this runs, AppMonitorProxy only queues listener changes; binding replays them.
        AppMonitorProxy.bindMonitor(ApplicationMonitorFactory.getInstance());
    }
}
