package com.youku.android.statistics;

import com.youku.playerservice.statistics.proxy.VpmCommit;

import java.util.Map;

/**
 * Commits the danmaku (barrage) statistics to the player's "vpm" monitor points, one point per
 * kind of report; each point is registered with its keys on its first commit.
 */
public class BarrageStatsSubmitter {
    private static boolean summaryRegistered;
    private static boolean abnormalRegistered;

    public static synchronized void commitBarrageSummary(Map<String, String> dimensions, Map<String, Double> measures) {
        summaryRegistered |= VpmCommit.commitEvent("barrageSummary", summaryRegistered, dimensions, measures);
    }

    public static synchronized void commitBarrageAbnormal(Map<String, String> dimensions, Map<String, Double> measures) {
        abnormalRegistered |= VpmCommit.commitEvent("barrageAbnormal", abnormalRegistered, dimensions, measures);
    }
}
