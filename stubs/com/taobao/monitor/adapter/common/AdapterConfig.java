// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.adapter.common;

/** Switches of the monitor's app adapter. */
public class AdapterConfig {
    public static final String APM_SWITCH_KEY = "needApm";
    public static boolean addBlackPageDM;
    public static boolean addBlackPageSRA;
    public static boolean dataHubEnabled;
    public static boolean needLaunchVisibleCalculateChange;
    public static boolean utNetworkSample;
}
