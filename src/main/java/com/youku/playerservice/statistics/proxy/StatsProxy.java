/*
 * Each public commit method fixes one monitor point name and hands the caller's dimension and
 * measure maps unchanged to the UtProxy singleton under the one module constant, so all points
 * land in the same module. The class keeps no state and needs no call order. commitFail sends
 * nothing and only writes a line to the player log.
 */
package com.youku.playerservice.statistics.proxy;

import com.youku.player.util.PlayerLog;

import java.util.Map;

/**
 * Commits the player's statistics as monitor points of the "vpm" module.
 */
public class StatsProxy {
    private static final String MODULE = "vpm";

    /**
     * Every public commit method goes through here, so changing MODULE moves all monitor points at
     * once.
     */
    private static void commit(String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        UtProxy.getInstance().commit(MODULE, monitorPoint, dimensions, measures);
    }

    public static void onAdPlayEvent(Map<String, String> dimensions, Map<String, Double> measures) {
        commit("adPlay", dimensions, measures);
    }

    public static void commitPlayAbnormalSummary(Map<String, String> dimensions, Map<String, Double> measures) {
        commit("playAbnormalSummary", dimensions, measures);
    }

    public static void commitPlayAbnormalDetail(Map<String, String> dimensions, Map<String, Double> measures) {
        commit("playAbnormalDetail", dimensions, measures);
    }

    public static void commitOneBackground(Map<String, String> dimensions, Map<String, Double> measures) {
        commit("oneBackground", dimensions, measures);
    }

    public static void commitOneEvent(Map<String, String> dimensions, Map<String, Double> measures) {
        commit("oneEvent", dimensions, measures);
    }

    public static void commitStats(Map<String, String> dimensions, Map<String, Double> measures) {
        commit("onePlay", dimensions, measures);
    }

    /** Logs a value that could not be committed: module, monitor point, code and the value. */
    public static void commitFail(String module, String monitorPoint, String code, String msg) {
        // For example, commitFail("vpm", "onePlay", "3", "x") logs "commit fail vpm.onePlay 3: x";
        // a null argument shows as "null" through string concatenation.
        PlayerLog.e("StatsProxy", "commit fail " + module + "." + monitorPoint + " " + code + ": " + msg);
    }

    public static void onSubtitleEvent(Map<String, String> dimensions, Map<String, Double> measures) {
        commit("subtitleEvent", dimensions, measures);
    }
}
