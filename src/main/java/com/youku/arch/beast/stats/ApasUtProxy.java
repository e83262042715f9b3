/*
 * getInstance creates the instance lazily on first use through the holder class. trackStage puts
 * the stage and value into a map and sends it through commit with type "stage" and the stage as
 * its argument.
 */
package com.youku.arch.beast.stats;

import com.youku.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the config service's (Apas) statistics as custom analytics events of page "apas".
 */
public class ApasUtProxy {
    private static final String PAGE = "apas";
    private static final int EVENT_ID = 19999;

    /**
     * The JVM initializes Holder on first access, which makes creation lazy and thread-safe
     * without locks.
     */
    private static class Holder {
        private static final ApasUtProxy INSTANCE = new ApasUtProxy();
    }

    private ApasUtProxy() {
    }

    public static ApasUtProxy getInstance() {
        return Holder.INSTANCE;
    }

    public void commit(String type, String arg, Map<String, String> stats) {
        AnalyticsAgent.utCustomEvent(PAGE, EVENT_ID, type, arg, null, stats);
    }

    public void trackStage(String stage, String value) {
        Map<String, String> args = new HashMap<>();
        args.put("stage", stage);
        args.put("value", value);
        commit("stage", stage, args);
    }
}
