package com.taobao.monitor.impl.data;

/**
 * Launch facts the monitor finds when it starts.
 */
public class LaunchInfo {
    /** True when this is the first launch since the app was installed; set as the monitor starts. */
    public static volatile boolean qe;
}
