package com.taobao.monitor.impl.common;

/**
 * Switches of the page monitor that the app sets before the monitor starts.
 */
public class MonitorSwitches {
    /** Whether the monitor runs at all; on unless the app turns it off. */
    public static boolean ps = true;
    public static boolean pD;
    public static boolean px;
}
