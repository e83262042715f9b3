/*
 * Routes each kind of play or ad report to a statistics commit under the module "vpm", with each
 * public commit method naming its own monitor point. Callers build the text and number maps.
 * appendCommon adds the device model and the report time to the caller's text map in place. To be
 * included in a report, it must run before the maps are handed to a commit method.
 */
package com.youku.vpm.proxy;

import com.youku.vpm.params.DeviceInfo2;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the play trackers' reports to the statistics commit (UtProxy), one monitor point each.
 */
public class ReportProxy {

    /**
     * Module name passed with every monitor point this class commits.
     */
    private static final String MODULE = "vpm";

    /** Adds the fields every report carries: the device and when the report was made. */
    public static void appendCommon(Map<String, String> strings, Map<String, Double> doubles) {
        // Writes into the caller's map, replacing any deviceModel or clientTimeMillis it already
        // holds.
        strings.put("deviceModel", DeviceInfo2.getSystemProperty("ro.product.model", null));
        strings.put("clientTimeMillis", String.valueOf(System.currentTimeMillis()));
    }

    public static void report(Map<String, String> strings) {
        // Subtitle reports carry no numbers, so a new empty number map goes in their place.
        commit("subtitle", strings, new HashMap<String, Double>());
    }

    public static void handleReport(Map<String, String> strings, Map<String, Double> doubles) {
        commit("adPlay", strings, doubles);
    }

    public static void handleError(Map<String, String> strings, Map<String, Double> doubles) {
        commit("adError", strings, doubles);
    }

    public static void handleImpairment(Map<String, String> strings, Map<String, Double> doubles) {
        commit("adImpairment", strings, doubles);
    }

    public static void handleAbnormal(Map<String, String> strings) {
        // Like report, the abnormal ad report sends only texts with an empty number map.
        commit("adPlayAbnormal", strings, new HashMap<String, Double>());
    }

    public static void reportPerformance(Map<String, String> strings, Map<String, Double> doubles) {
        commit("playPerformance", strings, doubles);
    }

    public static void reportPlayAbnormalDetail(Map<String, String> strings, Map<String, Double> doubles) {
        commit("playAbnormalDetail", strings, doubles);
    }

    public static void reportPlayAbnormalSummary(Map<String, String> strings, Map<String, Double> doubles) {
        commit("playAbnormalSummary", strings, doubles);
    }

    private static void commit(String monitorPoint, Map<String, String> strings, Map<String, Double> doubles) {
        // Every public reporting method ends here, so module and monitor point always travel
        // together.
        UtProxy.getInstance().commit(MODULE, monitorPoint, strings, doubles);
    }
}
