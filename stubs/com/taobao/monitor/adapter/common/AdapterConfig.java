// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.adapter.common;

import com.taobao.monitor.impl.common.PageVisibleAlgorithm;

/** Switches of the monitor's app adapter. */
public class AdapterConfig {
    public static final String APM_SWITCH_KEY = "needApm";
    public static boolean addBlackPageDM;
    public static boolean addBlackPageSRA;
    public static boolean dataHubEnabled;
    public static boolean needLaunchVisibleCalculateChange;
    public static boolean utNetworkSample;
    /** The page-visible algorithm used until the stored settings name another. */
    public static PageVisibleAlgorithm defaultAlgorithm = PageVisibleAlgorithm.SHADOW;
}
