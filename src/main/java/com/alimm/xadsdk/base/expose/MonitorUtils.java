package com.alimm.xadsdk.base.expose;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.MonitorInfo;

import java.util.List;

/**
 * Looks up the third-party monitors of a bid.
 */
public class MonitorUtils {

    /**
     * The monitors of the event, or null when the bid has none.
     */
    public static List<MonitorInfo> getMonitorInfos(BidInfo bidInfo, String event) {
        return bidInfo != null && event != null ? bidInfo.getMonitorList(event) : null;
    }

    /**
     * Whether a "play" monitor is set for the second played.
     */
    public static boolean hasPlayMonitor(BidInfo bidInfo, int second) {
        List<MonitorInfo> monitors = getMonitorInfos(bidInfo, "play");
        if (monitors != null) {
            for (MonitorInfo monitor : monitors) {
                if (monitor != null && monitor.getTime() == second) {
                    return true;
                }
            }
        }
        return false;
    }
}
