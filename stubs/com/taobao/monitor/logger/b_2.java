// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.logger;

/** The monitor log's switch under this version's name. */
public class b_2 {
    public static void setDebug(boolean debug) {
        MonitorLogger.debug = debug;
    }
}
